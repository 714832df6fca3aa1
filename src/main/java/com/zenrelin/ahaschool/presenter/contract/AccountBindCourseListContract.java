/*
 * Lists the courses held by one account in a bind check, one page at a time. The presenter takes
 * the check key, a cursor and the account type, and the view gets either the page or an error
 * text.
 */
package com.zenrelin.ahaschool.presenter.contract;

import com.zenrelin.ahaschool.base.BasePresenter;
import com.zenrelin.ahaschool.base.BaseView;
import com.zenrelin.ahaschool.business.response.CourseListResponse;

public interface AccountBindCourseListContract {

    interface View extends BaseView {

        void getCourseListSuccessful(CourseListResponse courseListResponse);

        void getCourseListFail(String error);
    }

    interface Presenter extends BasePresenter<View> {

        /**
         * userType 1 is the third-party account, 2 the phone account.
         */
        void getCourseList(String checkKey, String cursor, int userType);
    }
}
