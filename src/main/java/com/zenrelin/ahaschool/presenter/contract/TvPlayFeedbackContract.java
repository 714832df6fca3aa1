/*
 * Contract for sending playback problem feedback, including box, mobile and TV brands, a lesson
 * id, the video URL and a problem description and type. The view gets success or an error message.
 */
package com.zenrelin.ahaschool.presenter.contract;

import com.zenrelin.ahaschool.base.BasePresenter;
import com.zenrelin.ahaschool.base.BaseView;

public interface TvPlayFeedbackContract {

    interface Presenter extends BasePresenter<View> {

        /**
         * problemType is a boxed Integer, so it may be null; the other six fields are strings.
         */
        void feedback(String boxBrand, String lessonId, String mobileBrand, String problemDescription, Integer problemType,
                      String tvBrand, String videoUrl);
    }

    interface View extends BaseView {

        void feedBackSuccessful();

        void feedBackFail(String errorMessage);
    }
}
