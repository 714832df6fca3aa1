package com.zenrelin.ahaschool.presenter.contract;

import com.zenrelin.ahaschool.base.BasePresenter;
import com.zenrelin.ahaschool.base.BaseView;

public interface AskQuestionContract {

    interface Presenter extends BasePresenter<View> {

        /**
         * The question text without the video point tag the screen puts in front of it.
         */
        String progressCommitContent(String content);

        void askQuestion(String roomId, String videoPointId, String content, String videoGroupId, String pictureFilePath);
    }

    interface View extends BaseView {

        void onCommitSuccessful();

        void onCommitFail(String errorMsg);
    }
}
