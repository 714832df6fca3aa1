/*
 * Contract for the study plan's recommended courses: the presenter asks for them by the child's
 * gender, and the view gets the whole response or an error message.
 */
package com.zenrelin.ahaschool.presenter.contract;

import com.zenrelin.ahaschool.base.BasePresenter;
import com.zenrelin.ahaschool.base.BaseView;
import com.zenrelin.ahaschool.business.response.StudyPlanRecommendCourseResponse;

public interface StudyPlanRecommendCourseContract {

    interface Presenter extends BasePresenter<View> {

        void getStudyPlanRecommendCourse(int childGender);
    }

    interface View extends BaseView {

        void getStudyPlanRecommendCourseSuccessful(StudyPlanRecommendCourseResponse response);

        void getStudyPlanRecommendCourseFail(String errorMessage);
    }
}
