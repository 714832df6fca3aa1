/*
 * Presenter for the finished lessons of one downloaded course. It loads those lessons from the
 * downloader singleton inside an AhaschoolThread task, and it deletes them by their position in
 * the list the view shows. Multi-delete reads a set of selected indexes and empties that set once
 * it has been used, while single delete acts directly on the calling thread.
 */
package com.zenrelin.ahaschool.presenter;

import com.zenrelin.ahaschool.business.bean.download.LessonDownloadBean;
import com.zenrelin.ahaschool.framework.AhaschoolThread;
import com.zenrelin.ahaschool.presenter.contract.DownloadLessonListContract;
import com.zenrelin.ahaschool.util.LessonVideoDownloader;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

public class DownloadLessonListPresenter extends GetStorageSizePresenter<DownloadLessonListContract.View> implements DownloadLessonListContract.Presenter {

    @Inject
    public DownloadLessonListPresenter() {
    }

    @Override
    public void getDownloadLessonList(String course_id) {
        new AhaschoolThread(() -> {
            // The result is given to the view as it is, with no null replacement.
            List<LessonDownloadBean> currentLessonDownloadBeanList = LessonVideoDownloader.getInstance().getCompletedLessonsByCourseId(course_id);
            if (view != null) {
                view.getDownloadLessonListSuccessful(currentLessonDownloadBeanList);
            }
        }).start();
    }

    @Override
    public void deleteMultipleData(List<LessonDownloadBean> lessonDownloadBeans, HashSet<Integer> lessonCheckIndex) {
        if (lessonCheckIndex == null || lessonCheckIndex.isEmpty() || lessonDownloadBeans == null || lessonDownloadBeans.isEmpty()) {
            return;
        }
        new AhaschoolThread(() -> {
            // When the selection has as many entries as the list, every row is taken as selected
            // and the whole list is deleted without looking up indexes. For example, 4 lessons
            // with {0,1,2,3} selected delete all four.
            if (lessonCheckIndex.size() == lessonDownloadBeans.size()) {
                lessonCheckIndex.clear();
                LessonVideoDownloader.getInstance().deleteLessons(lessonDownloadBeans);
            } else {
                Iterator<Integer> iterator = lessonCheckIndex.iterator();
                List<LessonDownloadBean> deleteLessonDownloads = new ArrayList<>();
                while (iterator.hasNext()) {
                    int index = iterator.next();
                    // Indexes outside the list are skipped, so a stale selection cannot reach past
                    // the end.
                    if (index >= 0 && index < lessonDownloadBeans.size()) {
                        deleteLessonDownloads.add(lessonDownloadBeans.get(index));
                    }
                }
                lessonCheckIndex.clear();
                LessonVideoDownloader.getInstance().deleteLessons(deleteLessonDownloads);
            }
        }).start();
    }

    @Override
    public void deleteSingleData(List<LessonDownloadBean> lessonDownloadBeans, int listClick) {
        if (lessonDownloadBeans == null || listClick >= lessonDownloadBeans.size()) {
            return;
        }
        // Unlike multi-delete, this runs on the calling thread instead of inside an
        // AhaschoolThread task.
        LessonVideoDownloader.getInstance().deleteLesson(lessonDownloadBeans.get(listClick));
    }
}
