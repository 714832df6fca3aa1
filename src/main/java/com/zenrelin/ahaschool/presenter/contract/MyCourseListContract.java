/*
 * Contract for the user's course list. The presenter fetches a page by cursor, order type and
 * selected category and age filters, and builds a filter text from the same selections. The view
 * gets the list response or an error message.
 */
package com.zenrelin.ahaschool.presenter.contract;

import com.zenrelin.ahaschool.base.BasePresenter;
import com.zenrelin.ahaschool.base.BaseView;
import com.zenrelin.ahaschool.business.bean.CoursePropertyBean;
import com.zenrelin.ahaschool.business.response.CourseListResponse;

import java.util.HashSet;

public interface MyCourseListContract {

    interface Presenter extends BasePresenter<View> {

        /**
         * The filters are HashSets, so each property appears only once and their iteration order
         * is not fixed.
         */
        void getMyCourseList(String cursor, String orderType, HashSet<CoursePropertyBean> selectedCategorySet, HashSet<CoursePropertyBean> selectedAgeSet);
        
        /**
         * Returns the filter text directly, built from the same two sets used for fetching.
         */
        String progressFilterText(HashSet<CoursePropertyBean> selectedCategorySet, HashSet<CoursePropertyBean> selectedAgeSet);
    }

    interface View extends BaseView {

        void getCourseListSuccessful(CourseListResponse courseListResponse);

        void getCourseListFail(String errorMessage);
    }
}
