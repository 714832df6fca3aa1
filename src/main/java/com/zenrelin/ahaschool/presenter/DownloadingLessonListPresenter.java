/*
 * Loads and deletes lesson downloads that have not finished, handing all storage work to the
 * LessonVideoDownloader singleton and inheriting the free-space lookup from
 * GetStorageSizePresenter. Listing and multi-delete each start a new AhaschoolThread, so their
 * work and any view callback happen off the calling thread, while single delete and bean lookup
 * run on the caller's thread. The list passed into the delete and lookup methods is the one the
 * view got from the listing, and selection ids are row indexes into it.
 */
package com.zenrelin.ahaschool.presenter;

import android.text.TextUtils;

import com.zenrelin.ahaschool.business.bean.download.LessonDownloadBean;
import com.zenrelin.ahaschool.framework.AhaschoolThread;
import com.zenrelin.ahaschool.presenter.contract.DownloadingLessonListContract;
import com.zenrelin.ahaschool.util.LessonVideoDownloader;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

public class DownloadingLessonListPresenter extends GetStorageSizePresenter<DownloadingLessonListContract.View> implements DownloadingLessonListContract.Presenter {

    @Inject
    public DownloadingLessonListPresenter() {
    }

    @Override
    public void getDownloadingLessonList() {
        // The query runs on a worker thread and the view callback is made from that same thread,
        // so any UI work in the view has to be moved to the main thread by the view itself.
        new AhaschoolThread(() -> {
            List<LessonDownloadBean> downloadedLessonBeanList = LessonVideoDownloader.getInstance().getUncompletedLessons();
            if (view != null) {
                view.getDownloadingLessonListSuccessful(downloadedLessonBeanList);
            }
        }).start();
    }

    @Override
    public void deleteMultipleData(List<LessonDownloadBean> sourceData, HashSet<Integer> selectedIds) {
        // When either collection is null or empty nothing is deleted and the caller's selection
        // set is left as it was.
        if (selectedIds == null || selectedIds.isEmpty() || sourceData == null || sourceData.isEmpty()) {
            return;
        }
        new AhaschoolThread(() -> {
            // Equal sizes are taken to mean every row is selected, so the whole source list is
            // passed on without looking up each index.
            if (selectedIds.size() == sourceData.size()) {
                selectedIds.clear();
                LessonVideoDownloader.getInstance().deleteLessons(sourceData);
            } else {
                Iterator<Integer> iterator = selectedIds.iterator();
                List<LessonDownloadBean> deleteLessonList = new ArrayList<>();
                while (iterator.hasNext()) {
                    Integer selectId = iterator.next();
                    // Ids are row positions, and any id at or past the list size is skipped; with
                    // 3 rows, the ids {0, 5} delete only row 0.
                    if (selectId < sourceData.size()) {
                        deleteLessonList.add(sourceData.get(selectId));
                    }
                }
                // The selection set is emptied on the worker thread after the batch is built, so
                // the caller sees it cleared only once the thread has run.
                selectedIds.clear();
                LessonVideoDownloader.getInstance().deleteLessons(deleteLessonList);
            }
        }).start();
    }

    @Override
    public void deleteSingleData(List<LessonDownloadBean> sourceData, int position) {
        // Runs synchronously, unlike the multi-delete, and ignores any position at or beyond the
        // list size.
        if (sourceData != null && position < sourceData.size()) {
            LessonVideoDownloader.getInstance().deleteLesson(sourceData.get(position));
        }
    }

    @Override
    public LessonDownloadBean getDownloadBeanById(List<LessonDownloadBean> downloadDataSet, String lessonId) {
        if (downloadDataSet == null) {
            return null;
        }
        for (LessonDownloadBean bean : downloadDataSet) {
            // TextUtils.equals treats two nulls as equal, so a null lessonId matches the first
            // bean whose lessonId is also null; the first match in list order is returned.
            if (TextUtils.equals(bean.lessonId, lessonId)) {
                return bean;
            }
        }
        return null;
    }
}
