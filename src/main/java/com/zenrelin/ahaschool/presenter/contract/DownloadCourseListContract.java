/*
 * Contract for the downloaded course list. The presenter loads the list, finds a course by id in a
 * list the caller holds, and deletes entries by one position or a set of positions.
 */
package com.zenrelin.ahaschool.presenter.contract;

import com.zenrelin.ahaschool.base.BasePresenter;
import com.zenrelin.ahaschool.base.BaseView;
import com.zenrelin.ahaschool.business.bean.download.CourseDownloadBean;

import java.util.HashSet;
import java.util.List;

public interface DownloadCourseListContract {

    interface Presenter extends BasePresenter<View> {

        void getDownloadCourseList();

        CourseDownloadBean getCourseBeanById(List<CourseDownloadBean> courseDownloadBeanList, String courseId);
        
        /**
         * position indexes into the list passed in, so it must be valid for that list.
         */
        void deleteSingleData(List<CourseDownloadBean> courseDownloadBeanList, int position);

        /**
         * selectedList holds positions in courseDownloadBeanList, not course ids, and a HashSet
         * keeps each position only once.
         */
        void deleteMultipleData(List<CourseDownloadBean> courseDownloadBeanList, HashSet<Integer> selectedList);
    }

    interface View extends BaseView {

        /**
         * Only loading has a callback; deletions report nothing through this view.
         */
        void getDownloadCourseListSuccessful(List<CourseDownloadBean> courseDownloadBeanList);
    }
}
