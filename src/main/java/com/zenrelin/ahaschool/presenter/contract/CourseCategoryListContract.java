/*
 * Contract for a course list filtered by category and age category, built on the study-plan base
 * contract. One fetch call pairs with a success and a failure callback.
 */
package com.zenrelin.ahaschool.presenter.contract;

import com.zenrelin.ahaschool.business.response.CourseListResponse;
import com.zenrelin.ahaschool.presenter.contract.presenter.UpdateStudyPlanBasePresenter;
import com.zenrelin.ahaschool.presenter.contract.view.UpdateStudyPlanBaseView;

public interface CourseCategoryListContract {

    interface Presenter extends UpdateStudyPlanBasePresenter<View> {

        void getCourseList(String cursor, String categoryId, String ageCategoryId);
    }

    interface View extends UpdateStudyPlanBaseView {

        /**
         * Both callbacks carry an ageCategoryId, as the request does, so a view with several age
         * tabs can route each result to the right one.
         */
        void getCourseListFail(String errorMessage, String ageCategoryId);

        void getCourseListSuccessful(CourseListResponse courseListResponse, String ageCategoryId);
    }
}
