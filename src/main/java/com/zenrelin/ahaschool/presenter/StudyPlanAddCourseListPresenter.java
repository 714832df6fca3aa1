/*
 * Loads one page of courses that can be added to a study plan, keyed by a cursor, and hands the
 * page or the error message to the view. Study-plan updating is inherited from the
 * UpdateStudyPlanPresenter base.
 */
package com.zenrelin.ahaschool.presenter;

import com.zenrelin.ahaschool.business.BusinessCallback;
import com.zenrelin.ahaschool.business.response.BusinessResponse;
import com.zenrelin.ahaschool.business.response.CourseListResponse;
import com.zenrelin.ahaschool.net.Api;
import com.zenrelin.ahaschool.presenter.contract.StudyPlanAddCourseListContract;

import javax.inject.Inject;

public class StudyPlanAddCourseListPresenter extends UpdateStudyPlanPresenter<StudyPlanAddCourseListContract.View>
                                             implements StudyPlanAddCourseListContract.Presenter {

    @Inject
    public StudyPlanAddCourseListPresenter() {
    }

    @Override
    public void getCourseList(String cursor) {
        // Asks for a page size of 10 at the cursor the caller supplies.
        Api.getService().getAddCourseList(10, cursor).clone().enqueue(new BusinessCallback<CourseListResponse>() {
            @Override
            public void onBusinessOk(CourseListResponse data) {
                super.onBusinessOk(data);
                if(view != null && data != null){
                    view.getCourseListSuccessful(data);
                }
            }

            @Override
            public void onBusinessException(BusinessResponse businessError) {
                // The base callback's handling runs first. The view then gets only the error
                // message, and is skipped when detached or when no error object arrived.
                super.onBusinessException(businessError);
                if(view != null && businessError != null){
                    view.getCourseListFail(businessError.message);
                }
            }
        });
    }
}
