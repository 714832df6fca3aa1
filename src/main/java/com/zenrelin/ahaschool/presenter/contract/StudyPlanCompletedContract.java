/*
 * Contract for the completed-courses page: the presenter fetches one page for a cursor, and the
 * view gets the whole course list response or an error message.
 */
package com.zenrelin.ahaschool.presenter.contract;

import com.zenrelin.ahaschool.base.BasePresenter;
import com.zenrelin.ahaschool.base.BaseView;
import com.zenrelin.ahaschool.business.response.CourseListResponse;

/**
 * The study plan courses the child has finished, paged by cursor.
 */
public interface StudyPlanCompletedContract {

    interface Presenter extends BasePresenter<View> {

        /**
         * The cursor goes to the request as a string.
         */
        void getStudyPlanCompletedList(String cursor);
    }

    interface View extends BaseView {

        void getStudyPlanCompletedListSuccessful(CourseListResponse courseListResponse);

        void getStudyPlanCompletedListFail(String errorMessage);
    }
}
