/*
 * Pairs a view that receives a course list response or an error message with a presenter that
 * loads courses by grade id and sort key.
 */
package com.zenrelin.ahaschool.presenter.contract;

import com.zenrelin.ahaschool.base.BasePresenter;
import com.zenrelin.ahaschool.base.BaseView;
import com.zenrelin.ahaschool.business.response.CourseListResponse;

public interface TotalCourseListContract {

    interface View extends BaseView {
        void getCourseListSuccessful(CourseListResponse data);
        void getCourseListFail(String errorMsg);
    }

    interface Presenter extends BasePresenter<View> {
        void getCourseList(String gradeId, String sort);
    }
}
