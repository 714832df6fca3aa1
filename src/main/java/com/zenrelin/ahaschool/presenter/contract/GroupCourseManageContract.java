/*
 * Lists the user's group buy courses one page at a time, sending either the page response or an
 * error message back to the view.
 */
package com.zenrelin.ahaschool.presenter.contract;

import com.zenrelin.ahaschool.base.BasePresenter;
import com.zenrelin.ahaschool.base.BaseView;
import com.zenrelin.ahaschool.business.response.UserGroupBuyResponse;

public interface GroupCourseManageContract {

    interface View extends BaseView {

        void getCourseListSuccessful(UserGroupBuyResponse response);

        void getCourseListFail(String message);
    }

    interface Presenter extends BasePresenter<View> {

        /**
         * An empty cursor asks for the first page.
         */
        void getCourseList(String cursor);
    }
}
