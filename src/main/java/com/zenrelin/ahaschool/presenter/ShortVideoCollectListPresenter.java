/*
 * Loads one page of the short-video collection list and hands it to a list view, and inherits the
 * collect and thumb-up requests from ShortVideoCollectThumbPresenter. getShortVideoCollectList
 * sends the cursor, a page size of 10 and a last_id taken from the server timestamp. On success
 * the callback strips both video URLs from each returned item, then passes the whole response to
 * the view. Both callbacks return early when the view or the response is null.
 */
package com.zenrelin.ahaschool.presenter;

import com.zenrelin.ahaschool.business.BusinessCallback;
import com.zenrelin.ahaschool.business.bean.MediaBean;
import com.zenrelin.ahaschool.business.response.BusinessResponse;
import com.zenrelin.ahaschool.business.response.ShortVideoListResponse;
import com.zenrelin.ahaschool.net.Api;
import com.zenrelin.ahaschool.presenter.contract.ShortVideoCollectListContract;
import com.zenrelin.ahaschool.presenter.contract.view.GetShortVideoListBaseView;

import javax.inject.Inject;

public class ShortVideoCollectListPresenter extends ShortVideoCollectThumbPresenter<GetShortVideoListBaseView> implements ShortVideoCollectListContract.Presenter {
    @Inject
    public ShortVideoCollectListPresenter() {
    }

    @Override
    public void getShortVideoCollectList(long server_timestamp, String cursor) {
        // A non-positive server_timestamp sends an empty last_id instead of "0" or a negative number.
        String last_id = "";
        if(server_timestamp > 0){
            // For example, server_timestamp 42 gives last_id "42".
            last_id = String.valueOf(server_timestamp);
        }
        // A clone of the call is enqueued, so the call object the service returns is never
        // executed itself.
        Api.getService().getShortVideoCollectionList(cursor, 10, last_id).clone().enqueue(new BusinessCallback<ShortVideoListResponse>() {
            @Override
            public void onBusinessOk(ShortVideoListResponse response) {
                super.onBusinessOk(response);
                if(view == null || response == null){
                    return;
                }
                if(response.data != null){
                    // clear the video urls of every item
                    for(MediaBean shortVideo : response.data){
                        // Only these two URL fields are nulled, and the items are changed in
                        // place, so the view receives the same response object with those fields
                        // cleared.
                        shortVideo.high_video_url = null;
                        shortVideo.fluent_video_url = null;
                    }
                }
                view.getShortVideoListSuccessful(response);
            }

            @Override
            public void onBusinessException(BusinessResponse businessResponse) {
                super.onBusinessException(businessResponse);
                if(view == null || businessResponse == null){
                    return;
                }
                // The view gets only the message text, not the response itself.
                view.getShortVideoListFail(businessResponse.message);
            }
        });
    }
}
