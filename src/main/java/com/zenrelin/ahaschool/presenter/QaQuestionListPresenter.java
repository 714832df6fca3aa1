/*
 * Fetches the question list for a room and video group and reports it to the view, and sends
 * follow changes for single rows without replying to the view. Both requests run asynchronously on
 * cloned calls, and the callbacks check for a non-null view.
 */
package com.zenrelin.ahaschool.presenter;

import android.text.TextUtils;

import com.zenrelin.ahaschool.base.RxPresenter;
import com.zenrelin.ahaschool.business.BusinessCallback;
import com.zenrelin.ahaschool.business.request.QaFollowRequest;
import com.zenrelin.ahaschool.business.response.BusinessResponse;
import com.zenrelin.ahaschool.business.response.QaQuestionListResponse;
import com.zenrelin.ahaschool.net.Api;
import com.zenrelin.ahaschool.presenter.contract.QaQuestionListContract;

import javax.inject.Inject;

/**
 * Loads the questions of a room (lesson) and sends follow changes made on its rows.
 */
public class QaQuestionListPresenter extends RxPresenter<QaQuestionListContract.View> implements QaQuestionListContract.Presenter {

    @Inject
    public QaQuestionListPresenter() {
    }

    @Override
    public void getQaQuestionList(String roomId, String videoGroupId) {
        // Both ids are passed as given, with no empty check, unlike followQa.
        Api.getService()
                .getQaQuestionList(roomId, videoGroupId)
                .clone()
                .enqueue(new BusinessCallback<QaQuestionListResponse>() {
                    @Override
                    public void onBusinessOk(QaQuestionListResponse response) {
                        super.onBusinessOk(response);
                        if (view != null) {
                            // The whole response goes to the view on success, and response itself
                            // is not null-checked, unlike the failure path.
                            view.getQaQuestionListSuccessful(response);
                        }
                    }

                    @Override
                    public void onBusinessException(BusinessResponse response) {
                        super.onBusinessException(response);
                        // The failure message is reported only when a response object exists.
                        if (view != null && response != null) {
                            view.getQaQuestionListFail(response.message);
                        }
                    }
                });
    }

    /**
     * The row has already changed on screen, so the result is not reported. An empty id sends
     * nothing.
     */
    @Override
    public void followQa(String questionId, int followStatus) {
        if (TextUtils.isEmpty(questionId)) {
            return;
        }
        QaFollowRequest request = new QaFollowRequest();
        request.question_id = questionId;
        request.follow_status = followStatus;
        // The request holds just the id and the new status and is not answered, so if the server
        // refuses, the row keeps the state the user set.
        Api.getService().followQaQuestion(request).clone().enqueue(new BusinessCallback<>());
    }
}
