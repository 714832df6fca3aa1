/*
 * Pages through the courses the user has collected, returning each page as a course list response
 * or an error message.
 */
package com.zenrelin.ahaschool.presenter.contract;

import com.zenrelin.ahaschool.base.BasePresenter;
import com.zenrelin.ahaschool.base.BaseView;
import com.zenrelin.ahaschool.business.response.CourseListResponse;

public interface MyCollectCourseListContract {

    interface Presenter extends BasePresenter<View> {

        void getCourseList(String cursor);
    }

    interface View extends BaseView {

        void getCourseListSuccessful(CourseListResponse courseListResponse);

        void getCourseListFail(String errorMessage);
    }
}
