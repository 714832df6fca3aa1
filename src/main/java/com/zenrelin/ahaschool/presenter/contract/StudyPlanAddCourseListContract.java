/*
 * Pairs a view that receives pages of addable courses or an error message with a presenter that
 * loads a page by cursor. The view also extends the study-plan update view.
 */
package com.zenrelin.ahaschool.presenter.contract;

import com.zenrelin.ahaschool.base.BasePresenter;
import com.zenrelin.ahaschool.business.response.CourseListResponse;
import com.zenrelin.ahaschool.presenter.contract.view.UpdateStudyPlanBaseView;

public interface StudyPlanAddCourseListContract {

    interface View extends UpdateStudyPlanBaseView {
        void getCourseListSuccessful(CourseListResponse data);
        void getCourseListFail(String errorMsg);
    }

    interface Presenter extends BasePresenter<View> {
        void getCourseList(String cursor);
    }
}
