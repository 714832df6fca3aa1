/*
 * Requests one page of the study plan's courses and reports the reply to the attached view.
 * Success and failure each go to their own view method, and either report is skipped when the view
 * is null.
 */
package com.zenrelin.ahaschool.presenter;

import com.zenrelin.ahaschool.business.BusinessCallback;
import com.zenrelin.ahaschool.business.response.BusinessResponse;
import com.zenrelin.ahaschool.business.response.CourseListResponse;
import com.zenrelin.ahaschool.net.Api;
import com.zenrelin.ahaschool.presenter.contract.StudyPlanListContract;

import javax.inject.Inject;

/**
 * Loads the courses of the study plan, 10 a page; removing one comes from UpdateStudyPlanPresenter.
 */
public class StudyPlanListPresenter extends UpdateStudyPlanPresenter<StudyPlanListContract.View> implements StudyPlanListContract.Presenter {

    @Inject
    public StudyPlanListPresenter() {
    }

    @Override
    public void getStudyPlanList(String cursor) {
        // The cursor picks the page and 10 is the page size; the reply comes back later through
        // the callback, not as a return value.
        Api.getService().getStudyPlanCourseList(10, cursor).clone().enqueue(new BusinessCallback<CourseListResponse>() {
            @Override
            public void onBusinessOk(CourseListResponse response) {
                super.onBusinessOk(response);
                // A null response on success is dropped too, so getStudyPlanListSuccessful is only
                // ever called with a non-null response.
                if (view != null && response != null) {
                    view.getStudyPlanListSuccessful(response);
                }
            }

            @Override
            public void onBusinessException(BusinessResponse response) {
                super.onBusinessException(response);
                if (view != null && response != null) {
                    view.getStudyPlanListFail(response.message);
                }
            }
        });
    }
}
