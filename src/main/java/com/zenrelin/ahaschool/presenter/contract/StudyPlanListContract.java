package com.zenrelin.ahaschool.presenter.contract;

import com.zenrelin.ahaschool.business.response.CourseListResponse;
import com.zenrelin.ahaschool.presenter.contract.presenter.UpdateStudyPlanBasePresenter;
import com.zenrelin.ahaschool.presenter.contract.view.UpdateStudyPlanBaseView;

/**
 * The courses in the study plan, paged by cursor; a course can be removed from the plan through
 * updateStudyPlan.
 */
public interface StudyPlanListContract {

    interface Presenter extends UpdateStudyPlanBasePresenter<View> {

        void getStudyPlanList(String cursor);
    }

    interface View extends UpdateStudyPlanBaseView {

        void getStudyPlanListSuccessful(CourseListResponse courseListResponse);

        void getStudyPlanListFail(String errorMessage);
    }
}
