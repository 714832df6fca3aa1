/*
 * Loads the questions of a room and video group and lets the user follow one. Only the list load
 * has view callbacks, so follow results are not reported through this contract.
 */
package com.zenrelin.ahaschool.presenter.contract;

import com.zenrelin.ahaschool.base.BasePresenter;
import com.zenrelin.ahaschool.base.BaseView;
import com.zenrelin.ahaschool.business.response.QaQuestionListResponse;

public interface QaQuestionListContract {

    interface Presenter extends BasePresenter<View> {

        void getQaQuestionList(String roomId, String videoGroupId);

        // followStatus 1: follow, 2: unfollow
        void followQa(String questionId, int followStatus);
    }

    interface View extends BaseView {

        void getQaQuestionListSuccessful(QaQuestionListResponse qaQuestionListResponse);

        void getQaQuestionListFail(String msg);
    }
}
