/*
 * Drives the question detail screen. getQuestionDetail and getAnswerList fetch the question and a
 * page of its answers and report each outcome to the view, while followQa and doThumb send the
 * user's follow and thumb-up changes without telling the view anything. Paging uses the cursor the
 * caller passes in, and this class keeps no state apart from the inherited view field. Every
 * request goes out on a cloned call, and every callback checks for a non-null view first.
 */
package com.zenrelin.ahaschool.presenter;

import android.text.TextUtils;

import com.zenrelin.ahaschool.base.RxPresenter;
import com.zenrelin.ahaschool.business.BusinessCallback;
import com.zenrelin.ahaschool.business.request.QaAnswerThumbRequest;
import com.zenrelin.ahaschool.business.request.QaFollowRequest;
import com.zenrelin.ahaschool.business.response.BusinessResponse;
import com.zenrelin.ahaschool.business.response.QaAnswerListResponse;
import com.zenrelin.ahaschool.business.response.QaQuestionDetailResponse;
import com.zenrelin.ahaschool.net.Api;
import com.zenrelin.ahaschool.presenter.contract.QaQuestionDetailContract;

import javax.inject.Inject;

/**
 * Loads a question and its answers page by page, and sends the follow and thumb changes the
 * screen makes.
 */
public class QaQuestionDetailPresenter extends RxPresenter<QaQuestionDetailContract.View> implements QaQuestionDetailContract.Presenter {

    @Inject
    public QaQuestionDetailPresenter() {
    }

    @Override
    public void getQuestionDetail(String questionId, String roomId) {
        // Mind the argument order: this call takes questionId before roomId, while the answer list
        // call below takes roomId first.
        Api.getService()
                .getQaQuestionDetail(questionId, roomId)
                .clone()
                .enqueue(new BusinessCallback<QaQuestionDetailResponse>() {
                    @Override
                    public void onBusinessOk(QaQuestionDetailResponse response) {
                        super.onBusinessOk(response);
                        if (view != null && response != null) {
                            view.getQuestionDetailSuccessful(response.data);
                        }
                    }

                    @Override
                    public void onBusinessException(BusinessResponse response) {
                        super.onBusinessException(response);
                        // A null response skips the view entirely here, whereas the failure path
                        // of getAnswerList reports even then.
                        if (view != null && response != null) {
                            view.getQuestionDetailFail(response.message);
                        }
                    }
                });
    }

    @Override
    public void getAnswerList(String roomId, String questionId, String sort, String cursor, String videoGroupId) {
        // sort, cursor and videoGroupId pass through unchanged, and the page size is fixed here at
        // 10.
        Api.getService()
                .getQaAnswerList(roomId, questionId, sort, 10, cursor, videoGroupId)
                .clone()
                .enqueue(new BusinessCallback<QaAnswerListResponse>() {
                    @Override
                    public void onBusinessOk(QaAnswerListResponse response) {
                        super.onBusinessOk(response);
                        if (view != null && response != null) {
                            // The whole response reaches the view, not only its data as in
                            // getQuestionDetail.
                            view.getAnswerListSuccessful(response);
                        }
                    }

                    @Override
                    public void onBusinessException(BusinessResponse response) {
                        super.onBusinessException(response);
                        // Failure is reported without a message and even when response is null, so
                        // an attached view always learns that the page failed.
                        if (view != null) {
                            view.getAnswerListFail();
                        }
                    }
                });
    }

    /**
     * The header has already changed on screen, so the result is not reported. An empty id sends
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
        // A bare BusinessCallback is enough because none of its handling reaches the view.
        Api.getService().followQaQuestion(request).clone().enqueue(new BusinessCallback<>());
    }

    /**
     * Same as followQa: the row is already updated, and an empty id sends nothing.
     */
    @Override
    public void doThumb(String answerId, int thumbStatus) {
        if (TextUtils.isEmpty(answerId)) {
            return;
        }
        QaAnswerThumbRequest request = new QaAnswerThumbRequest();
        request.answer_id = answerId;
        request.thumbup_status = thumbStatus;
        // The request holds only the answer id and the new status, and like followQa nothing is
        // reported back.
        Api.getService().thumbQaAnswer(request).clone().enqueue(new BusinessCallback<>());
    }
}
