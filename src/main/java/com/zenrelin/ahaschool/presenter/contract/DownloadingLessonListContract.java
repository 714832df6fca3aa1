/*
 * Contract for lessons still downloading. The presenter loads the list, finds a lesson by id in a
 * list the caller supplies, and deletes by one position or a set of positions. The view is told
 * only of a loaded list.
 */
package com.zenrelin.ahaschool.presenter.contract;

import com.zenrelin.ahaschool.base.BasePresenter;
import com.zenrelin.ahaschool.base.BaseView;
import com.zenrelin.ahaschool.business.bean.download.LessonDownloadBean;

import java.util.HashSet;
import java.util.List;

public interface DownloadingLessonListContract {

    interface Presenter extends BasePresenter<View> {

        void getDownloadingLessonList();

        /**
         * Searches the caller's list by lessonId and returns the bean directly.
         */
        LessonDownloadBean getDownloadBeanById(List<LessonDownloadBean> lessonDownloadBeanList, String lessonId);

        void deleteSingleData(List<LessonDownloadBean> lessonDownloadBeanList, int position);

        /**
         * A HashSet of positions means each index is given only once.
         */
        void deleteMultipleData(List<LessonDownloadBean> lessonDownloadBeanList, HashSet<Integer> selectedList);
    }

    interface View extends BaseView {

        void getDownloadingLessonListSuccessful(List<LessonDownloadBean> downloadingLessonList);
    }
}
