/*
 * Contract for picking lessons of a course to download. The presenter fetches course detail,
 * starts downloads for checked rooms at a clarity and returns a download lesson size for a course.
 * It also formats chapters and finds a chapter video by room number. Only the detail fetch reports
 * through callbacks declared here.
 */
package com.zenrelin.ahaschool.presenter.contract;

import com.zenrelin.ahaschool.base.BasePresenter;
import com.zenrelin.ahaschool.business.bean.CourseChapterBean;
import com.zenrelin.ahaschool.business.bean.CourseChapterVideoBean;
import com.zenrelin.ahaschool.business.bean.CourseDetailBean;
import com.zenrelin.ahaschool.business.bean.CourseRoomBean;
import com.zenrelin.ahaschool.presenter.contract.view.GetLessonListBaseView;

import java.util.List;

public interface CourseDownloadContract {

    interface Presenter extends BasePresenter<View> {

        /**
         * clarity is a plain int passed alongside the checked rooms.
         */
        void downloadLessons(List<CourseRoomBean> checkedList, int clarity);

        int getDownloadLessonSize(String courseId);

        void getCourseDetail(String courseId);

        /**
         * Returns a boxed Integer, so callers must allow for null before unboxing.
         */
        Integer formatChapters(String courseId, List<CourseChapterBean> chapterBeanList);

        /**
         * Searches a chapter list the caller supplies, matched by roomNo, and returns the result
         * directly.
         */
        CourseChapterVideoBean getChapterVideoBeanById(List<CourseChapterBean> chapterBeanList, String roomNo);
    }

    /**
     * Besides the two detail callbacks, the view inherits those of GetLessonListBaseView.
     */
    interface View extends GetLessonListBaseView {
        void getCourseDetailSuccessful(CourseDetailBean courseDetail);

        void getCourseDetailFail(String message);
    }
}
