/*
 * Backs a short-video screen with three jobs. It fetches the short-video config and passes it to
 * the view, with success and failure both stopping when the view or response is null. It computes
 * an item width from the screen width. It reports play time: it reads the current first-floor
 * player from VideoController, sends that player's valid play time and duration to analytics, then
 * resets the play time.
 */
package com.zenrelin.ahaschool.presenter;

import android.content.Context;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.RxPresenter;
import com.zenrelin.ahaschool.basic.util.CommonUtil;
import com.zenrelin.ahaschool.business.BusinessCallback;
import com.zenrelin.ahaschool.business.bean.ShortMediaBean;
import com.zenrelin.ahaschool.business.response.BusinessResponse;
import com.zenrelin.ahaschool.business.response.ShortVideoConfigInfoResponse;
import com.zenrelin.ahaschool.framework.App;
import com.zenrelin.ahaschool.net.Api;
import com.zenrelin.ahaschool.presenter.contract.ShortVideoContract;
import com.zenrelin.ahaschool.util.EventAnalyticsUtil;
import com.zenrelin.ahaschool.view.widget.videoplayer.AhaschoolVideoPlayer;
import com.zenrelin.ahaschool.view.widget.videoplayer.ShortVideoPlayer;
import com.zenrelin.ahaschool.view.widget.videoplayer.VideoController;

import javax.inject.Inject;

public class ShortVideoPresenter extends RxPresenter<ShortVideoContract.View> implements ShortVideoContract.Presenter {

    @Inject
    public ShortVideoPresenter() {
    }

    @Override
    public void getShortVideoConfigInfo() {
        Api.getService().getShortVideoConfig().clone().enqueue(new BusinessCallback<ShortVideoConfigInfoResponse>() {
            @Override
            public void onBusinessOk(ShortVideoConfigInfoResponse response) {
                super.onBusinessOk(response);
                if(view == null || response == null){
                    return;
                }
                view.getShortVideoConfigInfoSuccessful(response);
            }

            @Override
            public void onBusinessException(BusinessResponse businessResponse) {
                super.onBusinessException(businessResponse);
                if(view == null || businessResponse == null){
                    return;
                }
                view.getShortVideoConfigInfoFail(businessResponse.message);
            }
        });
    }

    @Override
    public int calculateItemWidth(Context context, int position) {
        int fullWidth = App.getInstance().screenWidth;
        // getDimension returns pixels as a float, and the cast truncates it.
        int activityMargin = (int) context.getResources().getDimension(R.dimen.activity_margin);
        int itemSpace = CommonUtil.dip2px(context, 47);
        // Positions 0 and 1 get the full width minus both margins, and later items are 47 dp
        // narrower still. With a 1080-pixel screen, a 48-pixel margin and a 141-pixel result from
        // dip2px, positions 0 and 1 give 984 and later ones give 843.
        return position <= 1 ? fullWidth - activityMargin * 2 : fullWidth - activityMargin * 2 - itemSpace;
    }

    @Override
    public void uploadShortVideoPlayTime(Context context) {
        AhaschoolVideoPlayer ahaschoolVideoPlayer = VideoController.getCurrentFirstFloor();
        // instanceof is false for null, so a missing player is skipped just like a player of
        // another type.
        if(ahaschoolVideoPlayer instanceof ShortVideoPlayer){
            ShortMediaBean shortMediaBean = (ShortMediaBean) ahaschoolVideoPlayer.getMediaBean();
            if(shortMediaBean != null){
                long currentTime = ahaschoolVideoPlayer.getValidPlayTime();
                EventAnalyticsUtil.onEventShortVideoPlayTime(context, shortMediaBean.id, shortMediaBean.title, currentTime, shortMediaBean.type, ahaschoolVideoPlayer.getDuration());
                // The reset comes after the event is sent, and only when a media bean was there to
                // report.
                ahaschoolVideoPlayer.resetValidPlayTime();
            }
        }
    }
}
