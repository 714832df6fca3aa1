/*
 * Asks the server for courses recommended for a child, keyed by the child's gender, and hands the
 * reply to the view. Success and failure are reported through separate view methods, and nothing
 * is reported when no view is set.
 */
package com.zenrelin.ahaschool.presenter;

import com.zenrelin.ahaschool.base.RxPresenter;
import com.zenrelin.ahaschool.business.BusinessCallback;
import com.zenrelin.ahaschool.business.response.BusinessResponse;
import com.zenrelin.ahaschool.business.response.StudyPlanRecommendCourseResponse;
import com.zenrelin.ahaschool.net.Api;
import com.zenrelin.ahaschool.presenter.contract.StudyPlanRecommendCourseContract;

import javax.inject.Inject;

/**
 * Loads the courses recommended once the study plan is open, with the guide text for the child.
 */
public class StudyPlanRecommendCoursePresenter extends RxPresenter<StudyPlanRecommendCourseContract.View> implements StudyPlanRecommendCourseContract.Presenter {

    @Inject
    public StudyPlanRecommendCoursePresenter() {
    }

    @Override
    public void getStudyPlanRecommendCourse(int childGender) {
        // childGender goes into the request as given, with no range check here; the reply arrives
        // through the callback.
        Api.getService().getStudyPlanRecommendCourse(childGender).clone().enqueue(new BusinessCallback<StudyPlanRecommendCourseResponse>() {
            @Override
            public void onBusinessOk(StudyPlanRecommendCourseResponse response) {
                super.onBusinessOk(response);
                // Unlike the failure branch, this does not check the response for null, so the
                // view's success handler has to accept null.
                if (view != null) {
                    view.getStudyPlanRecommendCourseSuccessful(response);
                }
            }

            @Override
            public void onBusinessException(BusinessResponse response) {
                super.onBusinessException(response);
                if (view != null && response != null) {
                    view.getStudyPlanRecommendCourseFail(response.message);
                }
            }
        });
    }
}
