package com.zenrelin.ahaschool.presenter.contract;

import com.zenrelin.ahaschool.base.BasePresenter;
import com.zenrelin.ahaschool.base.BaseView;

public interface TvPlayFeedbackContract {

    interface Presenter extends BasePresenter<View> {

        void feedback(String courseId, String roomNo, String score, String content, Integer isAnchorOptional,
                      String phone, String imageUris);
    }

    interface View extends BaseView {

        void feedBackSuccessful();

        void feedBackFail(String errorMessage);
    }
}
