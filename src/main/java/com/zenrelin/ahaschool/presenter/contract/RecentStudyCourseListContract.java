/*
 * Contract for recently studied courses: the presenter fetches a page from lastId and formats a
 * course list, and the view gets the response or an error message.
 */
package com.zenrelin.ahaschool.presenter.contract;

import com.zenrelin.ahaschool.base.BasePresenter;
import com.zenrelin.ahaschool.base.BaseView;
import com.zenrelin.ahaschool.business.bean.RecentStudyCourseBean;
import com.zenrelin.ahaschool.business.response.RecentStudyCourseListResponse;

import java.util.List;

public interface RecentStudyCourseListContract {

    interface Presenter extends BasePresenter<View> {

        void getCourseList(String lastId);

        /**
         * Returns nothing and has no callback of its own.
         */
        void formatCourseList(List<RecentStudyCourseBean> courseList);
    }

    interface View extends BaseView {

        void getCourseListSuccessful(RecentStudyCourseListResponse courseListResponse);

        void getCourseListFail(String errorMessage);
    }
}
