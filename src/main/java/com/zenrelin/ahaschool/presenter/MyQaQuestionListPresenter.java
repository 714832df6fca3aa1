/*
 * Requests one page of the user's questions after the given cursor, in the order named by sort,
 * and forwards the whole QaQuestionListResponse or the server's message to the view. Each call is
 * an independent request that keeps no state, so the caller has to supply the cursor and sort for
 * every page.
 */
package com.zenrelin.ahaschool.presenter;

import com.zenrelin.ahaschool.base.RxPresenter;
import com.zenrelin.ahaschool.business.BusinessCallback;
import com.zenrelin.ahaschool.business.response.BusinessResponse;
import com.zenrelin.ahaschool.business.response.QaQuestionListResponse;
import com.zenrelin.ahaschool.net.Api;
import com.zenrelin.ahaschool.presenter.contract.MyQaQuestionListContract;

import javax.inject.Inject;

/**
 * Loads the questions the user asked, page by page, in the chosen sort.
 */
public class MyQaQuestionListPresenter extends RxPresenter<MyQaQuestionListContract.View> implements MyQaQuestionListContract.Presenter {

    @Inject
    public MyQaQuestionListPresenter() {
    }

    @Override
    public void getMyQaQuestionList(String cursor, String sort) {
        // Ten questions per page; cursor and sort go to the service unchanged, with no checks
        // here.
        Api.getService()
                .getMyQaQuestionList(10, cursor, sort)
                .clone()
                .enqueue(new BusinessCallback<QaQuestionListResponse>() {
                    @Override
                    public void onBusinessOk(QaQuestionListResponse response) {
                        super.onBusinessOk(response);
                        // A detached view or a null response ends the callback without a report.
                        if (view != null && response != null) {
                            view.getMyQaQuestionListSuccessful(response);
                        }
                    }

                    @Override
                    public void onBusinessException(BusinessResponse response) {
                        super.onBusinessException(response);
                        // The error code is dropped; only the message text is passed on.
                        if (view != null && response != null) {
                            view.getMyQaQuestionListFail(response.message);
                        }
                    }
                });
    }
}
