/*
 * Contract for a paged list of collected audio: the presenter fetches from lastId, and the view
 * gets the response or an error message.
 */
package com.zenrelin.ahaschool.presenter.contract;

import com.zenrelin.ahaschool.base.BasePresenter;
import com.zenrelin.ahaschool.base.BaseView;
import com.zenrelin.ahaschool.business.response.AudioCollectListResponse;

public interface MyCollectAudioListContract {

    interface Presenter extends BasePresenter<View> {

        void getAudioList(String lastId);
    }

    interface View extends BaseView {

        void getAudioListSuccessful(AudioCollectListResponse audioCollectListResponse);

        void getAudioListFail(String errorMessage);
    }
}
