/*
 * Pages through the user's own questions using a cursor and a sort key, and passes the page
 * response or a failure message to the view.
 */
package com.zenrelin.ahaschool.presenter.contract;

import com.zenrelin.ahaschool.base.BasePresenter;
import com.zenrelin.ahaschool.base.BaseView;
import com.zenrelin.ahaschool.business.response.QaQuestionListResponse;

public interface MyQaQuestionListContract {

    interface Presenter extends BasePresenter<View> {

        void getMyQaQuestionList(String cursor, String sort);
    }

    interface View extends BaseView {

        void getMyQaQuestionListSuccessful(QaQuestionListResponse qaQuestionListResponse);

        void getMyQaQuestionListFail(String failMessage);
    }
}
