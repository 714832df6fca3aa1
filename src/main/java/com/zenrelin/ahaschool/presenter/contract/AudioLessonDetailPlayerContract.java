/*
 * Contract for an audio lesson player screen: the presenter loads an audio course by id and sets
 * whether it is collected, and the view gets only the load result.
 */
package com.zenrelin.ahaschool.presenter.contract;

import com.zenrelin.ahaschool.base.BasePresenter;
import com.zenrelin.ahaschool.base.BaseView;
import com.zenrelin.ahaschool.business.bean.AudioCourseBean;

public interface AudioLessonDetailPlayerContract {

    interface Presenter extends BasePresenter<View> {

        void getAudioCourseInfo(String audioCourseId);

        /**
         * isCollect is a boxed Integer, so null can be passed. The view has no callback for this
         * call's outcome.
         */
        void audioCourseCollect(String audioCourseId, Integer isCollect);
    }

    interface View extends BaseView {

        void getAudioCourseInfoSuccessful(AudioCourseBean audioCourseInfo);

        void getAudioCourseInfoFail(String errorMessage);
    }
}
