/*
 * Posts an answer to a question in a room, with its text and a picture file path. The view has one
 * success callback and one that hides the progress indicator and shows a message.
 */
package com.zenrelin.ahaschool.presenter.contract;

import com.zenrelin.ahaschool.base.BasePresenter;
import com.zenrelin.ahaschool.base.BaseView;

public interface DialogPostAnswerContract {

    interface Presenter extends BasePresenter<View> {

        void postAnswer(String questionId, String content, String roomId, String pictureFilePath);
    }

    interface View extends BaseView {

        void postAnswerSuccessful();

        void hideProgressAndShowToast(String text);
    }
}
