/*
 * Presenter for the list of downloaded courses. The list is built inside an AhaschoolThread task
 * from the downloader singleton. Whenever any unfinished lessons exist, a CourseDownloadingBean
 * that stands for all of them is placed at index 0. The delete methods take positions in that same
 * list. For that reason index 0 is handled specially when it holds the downloading entry: deleting
 * it removes every uncompleted lesson instead of a course. Indexes passed in must refer to the
 * list that was last given to the view.
 */
package com.zenrelin.ahaschool.presenter;

import android.text.TextUtils;

import com.zenrelin.ahaschool.business.bean.download.CourseDownloadBean;
import com.zenrelin.ahaschool.business.bean.download.CourseDownloadingBean;
import com.zenrelin.ahaschool.business.bean.download.LessonDownloadBean;
import com.zenrelin.ahaschool.framework.AhaschoolThread;
import com.zenrelin.ahaschool.presenter.contract.DownloadCourseListContract;
import com.zenrelin.ahaschool.util.LessonVideoDownloader;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

public class DownloadCourseListPresenter extends GetStorageSizePresenter<DownloadCourseListContract.View> implements DownloadCourseListContract.Presenter {

    @Inject
    public DownloadCourseListPresenter() {
    }

    @Override
    public void getDownloadCourseList() {
        new AhaschoolThread(() -> {
            List<CourseDownloadBean> list = LessonVideoDownloader.getInstance().getCourses();
            // A null result becomes an empty list, so the view always receives a non-null list.
            if (list == null) {
                list = new ArrayList<>();
            }
            List<LessonDownloadBean> downloading_lesson_list = LessonVideoDownloader.getInstance().getUncompletedLessons();
            if (downloading_lesson_list != null && !downloading_lesson_list.isEmpty()) {
                // One summary entry is built from the first unfinished lesson and the total count.
                // For example, three unfinished lessons add a single entry with a count of 3,
                // ahead of the completed courses.
                list.add(0, new CourseDownloadingBean(downloading_lesson_list.get(0), downloading_lesson_list.size()));
            }
            if (view != null) {
                view.getDownloadCourseListSuccessful(list);
            }
        }).start();
    }

    @Override
    public void deleteMultipleData(List<CourseDownloadBean> courseDownloadBeans, HashSet<Integer> courseCheckIndex) {
        // If nothing is selected, or the list is empty or null, the method returns without
        // starting a task.
        if (courseCheckIndex == null || courseCheckIndex.isEmpty() || courseDownloadBeans == null || courseDownloadBeans.isEmpty()) {
            return;
        }
        new AhaschoolThread(() -> {
            Iterator<Integer> iterator = courseCheckIndex.iterator();
            List<CourseDownloadBean> deleteCourseDownloadBeans = new ArrayList<>();
            boolean hasDownloadingCourse = false;
            while (iterator.hasNext()) {
                Integer value = iterator.next();
                // Index 0 holding the downloading entry is not added to the course deletions; it
                // only sets the flag that the uncompleted lessons are removed below.
                if (value == 0 && (courseDownloadBeans.get(0) instanceof CourseDownloadingBean)) {
                    hasDownloadingCourse = true;
                    continue;
                }
                // Indexes at or beyond the end of the list are dropped.
                if (value < courseDownloadBeans.size()) {
                    deleteCourseDownloadBeans.add(courseDownloadBeans.get(value));
                }
            }
            // The caller's selection set is emptied here, inside the task, after its indexes have
            // been read.
            courseCheckIndex.clear();
            LessonVideoDownloader.getInstance().deleteCourses(deleteCourseDownloadBeans);
            if (hasDownloadingCourse) {
                // The unfinished lessons are fetched again at delete time rather than taken from
                // the summary entry.
                LessonVideoDownloader.getInstance().deleteLessons(LessonVideoDownloader.getInstance().getUncompletedLessons());
            }
        }
        ).start();
    }

    @Override
    public void deleteSingleData(List<CourseDownloadBean> courseDownloadBeans, int listClick) {
        // An index at or beyond the end of the list is ignored.
        if (courseDownloadBeans == null || listClick >= courseDownloadBeans.size()) {
            return;
        }
        new AhaschoolThread(() -> {
            // The same index-0 rule applies: the downloading entry deletes all uncompleted
            // lessons, and any other position deletes that course.
            if (listClick == 0 && (courseDownloadBeans.get(0) instanceof CourseDownloadingBean)) {
                LessonVideoDownloader.getInstance().deleteLessons(LessonVideoDownloader.getInstance().getUncompletedLessons());
            } else {
                LessonVideoDownloader.getInstance().deleteCourse(courseDownloadBeans.get(listClick));
            }
        }).start();
    }

    @Override
    public CourseDownloadBean getCourseBeanById(List<CourseDownloadBean> courseDownloadBeans, String course_id) {
        CourseDownloadBean currentCourseDownloadBean = null;
        // The list must be non-null. The first course whose courseId matches is returned, or null
        // if none does.
        for (CourseDownloadBean courseDownloadBean : courseDownloadBeans) {
            if (TextUtils.equals(courseDownloadBean.courseId, course_id)) {
                currentCourseDownloadBean = courseDownloadBean;
                break;
            }
        }
        return currentCourseDownloadBean;
    }
}
