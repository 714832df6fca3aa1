/*
 * Loads short-video feeds for a list view: paged lists by category, and a recommendation list
 * keyed on a video id. It also looks up the next item's id locally. The paged request sends a
 * cursor, a page size and a last_id, then strips the two video URLs from every item before the
 * view sees the response. Recommendation results pass only their data list to the view.
 * getNextShortVideoId reads only the list it is given and makes no request.
 */
package com.zenrelin.ahaschool.presenter;

import android.text.TextUtils;

import com.zenrelin.ahaschool.business.BusinessCallback;
import com.zenrelin.ahaschool.business.bean.MediaBean;
import com.zenrelin.ahaschool.business.bean.ShortMediaBean;
import com.zenrelin.ahaschool.business.response.BusinessResponse;
import com.zenrelin.ahaschool.business.response.ShortVideoListResponse;
import com.zenrelin.ahaschool.net.Api;
import com.zenrelin.ahaschool.presenter.contract.ShortVideoListContract;

import java.util.List;

import javax.inject.Inject;

public class ShortVideoListPresenter extends ShortVideoCollectThumbPresenter<ShortVideoListContract.View> implements ShortVideoListContract.Presenter {

    @Inject
    public ShortVideoListPresenter() {
    }

    @Override
    public void getShortVideoList(long server_timestamp, String cursor, String category_id) {
        // A non-positive server_timestamp sends an empty last_id rather than "0" or a negative value.
        String last_id = "";
        if(server_timestamp > 0){
            last_id = String.valueOf(server_timestamp);
        }
        // Page size is fixed at 10, and category_id is passed on as given.
        Api.getService().getShortVideoList(cursor, 10, category_id, last_id).clone().enqueue(new BusinessCallback<ShortVideoListResponse>() {
            @Override
            public void onBusinessOk(ShortVideoListResponse response) {
                super.onBusinessOk(response);
                if(view == null || response == null){
                    return;
                }
                if(response.data != null){
                    // clear the video urls of every item
                    for(MediaBean shortVideo : response.data){
                        // Items are changed in place before the response reaches the view.
                        shortVideo.high_video_url = null;
                        shortVideo.fluent_video_url = null;
                    }
                }
                view.getShortVideoListSuccessful(response);
            }

            @Override
            public void onBusinessException(BusinessResponse businessResponse) {
                super.onBusinessException(businessResponse);
                if(view == null){
                    return;
                }
                // The view gets only the message text.
                view.getShortVideoListFail(businessResponse.message);
            }
        });
    }

    @Override
    public void getShortVideoRecommendList(String video_id, String next_video_id) {
        // There is no request for a null or empty id. next_video_id is a string and is sent as given.
        if(TextUtils.isEmpty(video_id)){
            return;
        }
        // Only the success callback is overridden, so a failed recommendation request makes no
        // call on the view.
        Api.getService().getShortVideoRecommendList(video_id, next_video_id).clone().enqueue(new BusinessCallback<ShortVideoListResponse>(){
            @Override
            public void onBusinessOk(ShortVideoListResponse response) {
                super.onBusinessOk(response);
                // A response without data is dropped without telling the view.
                if(view == null || response == null || response.data == null){
                    return;
                }
                view.getShortVideoRecommendListSuccessful(response.data);
            }
        });
    }

    @Override
    public String getNextShortVideoId(List<ShortMediaBean> shortVideoList, int position) {
        // Traced for a 3-item list: position 1 returns the id at index 2. Position 2 fails the
        // bound check and returns null, and a null item at position + 1 also gives null. Position
        // -1 checks index 0.
        if(shortVideoList != null && position + 1 < shortVideoList.size() && shortVideoList.get(position + 1) != null){
            return shortVideoList.get(position + 1).id;
        }
        return null;
    }
}
