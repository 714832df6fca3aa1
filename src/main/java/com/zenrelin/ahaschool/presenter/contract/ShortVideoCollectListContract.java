/*
 * Contract for a list of collected short videos. The presenter is built on the collect and thumb
 * base and typed directly to GetShortVideoListBaseView, with no view interface of its own.
 */
package com.zenrelin.ahaschool.presenter.contract;

import com.zenrelin.ahaschool.presenter.contract.presenter.ShortVideoCollectThumbBasePresenter;
import com.zenrelin.ahaschool.presenter.contract.view.GetShortVideoListBaseView;

public interface ShortVideoCollectListContract {

    interface Presenter extends ShortVideoCollectThumbBasePresenter<GetShortVideoListBaseView> {

        /**
         * Takes a server timestamp along with the cursor.
         */
        void getShortVideoCollectList(long serverTimestamp, String cursor);
    }
}
