/*
 * Contract between the short-video screen and its presenter: the presenter loads the short-video
 * config and the view gets either the whole response or an error message. The presenter also works
 * out an item width for a list position and uploads the short-video play time.
 */
package com.zenrelin.ahaschool.presenter.contract;

import android.content.Context;

import com.zenrelin.ahaschool.base.BasePresenter;
import com.zenrelin.ahaschool.base.BaseView;
import com.zenrelin.ahaschool.business.response.ShortVideoConfigInfoResponse;

public interface ShortVideoContract {

    interface Presenter extends BasePresenter<View> {

        void getShortVideoConfigInfo();

        /**
         * Returns the width for the item at this position; it needs a Context.
         */
        int calculateItemWidth(Context context, int position);

        void uploadShortVideoPlayTime(Context context);
    }

    interface View extends BaseView {

        void getShortVideoConfigInfoSuccessful(ShortVideoConfigInfoResponse shortVideoConfigInfoResponse);

        void getShortVideoConfigInfoFail(String errorMessage);
    }
}
