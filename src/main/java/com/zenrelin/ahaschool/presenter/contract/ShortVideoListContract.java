/*
 * Contract for short video lists. The presenter, built on the collect and thumb base, fetches a
 * list by category, gives the id of the next video and fetches recommendations for a video. The
 * view adds a recommendation callback to the shared short video list view.
 */
package com.zenrelin.ahaschool.presenter.contract;

import com.zenrelin.ahaschool.business.bean.ShortMediaBean;
import com.zenrelin.ahaschool.presenter.contract.presenter.ShortVideoCollectThumbBasePresenter;
import com.zenrelin.ahaschool.presenter.contract.view.GetShortVideoListBaseView;

import java.util.List;

public interface ShortVideoListContract {

    interface Presenter extends ShortVideoCollectThumbBasePresenter<View> {

        void getShortVideoList(long serverTimestamp, String cursor, String categoryId);

        /**
         * Returns the id directly from the given list and position.
         */
        String getNextShortVideoId(List<ShortMediaBean> shortVideoList, int position);

        /**
         * Results arrive only through getShortVideoRecommendListSuccessful; there is no failure
         * callback.
         */
        void getShortVideoRecommendList(String videoId, String nextVideoId);
    }

    interface View extends GetShortVideoListBaseView {

        void getShortVideoRecommendListSuccessful(List<ShortMediaBean> shortVideoBeanList);
    }
}
