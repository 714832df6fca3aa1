/*
 * Backs the question detail page. The presenter loads the question and its answers separately,
 * with the answers paged by cursor and sort, and it can also follow the question or thumb up an
 * answer.
 */
package com.zenrelin.ahaschool.presenter.contract;

import com.zenrelin.ahaschool.base.BasePresenter;
import com.zenrelin.ahaschool.base.BaseView;
import com.zenrelin.ahaschool.business.bean.QaQuestionBean;
import com.zenrelin.ahaschool.business.response.QaAnswerListResponse;

public interface QaQuestionDetailContract {

    interface Presenter extends BasePresenter<View> {

        void getQuestionDetail(String questionId, String roomId);

        /**
         * Here the room id comes first, whereas getQuestionDetail takes the question id first, so
         * check the argument order at call sites.
         */
        void getAnswerList(String roomId, String questionId, String sort, String cursor, String videoGroupId);

        // followStatus 1: follow, 2: unfollow
        void followQa(String questionId, int followStatus);

        // thumbStatus 1: thumb up, 2: cancel
        void doThumb(String answerId, int thumbStatus);
    }

    interface View extends BaseView {

        void getQuestionDetailSuccessful(QaQuestionBean qaQuestionBean);

        void getQuestionDetailFail(String errorMsg);

        void getAnswerListSuccessful(QaAnswerListResponse qaAnswerListResponse);

        void getAnswerListFail();
    }
}
