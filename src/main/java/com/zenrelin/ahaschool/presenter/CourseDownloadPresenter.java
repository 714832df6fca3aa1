/*
 * Presenter that prepares a course's lessons for download. getCourseDetail asks the network
 * service for the course detail and passes the data or the server message to the view.
 * formatChapters marks each chapter video as downloaded by matching its room_no against the
 * lessons the downloader singleton holds for that course, and counts the videos that can still be
 * downloaded. It writes the isDownloaded flags straight into the chapter beans it is given, and
 * the count reads those flags back, so both happen in one pass. downloadLessons hands the chosen
 * rooms and a clarity value to the downloader, and this presenter keeps no download state of its
 * own.
 */
package com.zenrelin.ahaschool.presenter;

import android.text.TextUtils;

import com.zenrelin.ahaschool.business.BusinessCallback;
import com.zenrelin.ahaschool.business.bean.CourseChapterBean;
import com.zenrelin.ahaschool.business.bean.CourseChapterVideoBean;
import com.zenrelin.ahaschool.business.bean.CourseRoomBean;
import com.zenrelin.ahaschool.business.bean.download.LessonDownloadBean;
import com.zenrelin.ahaschool.business.response.BusinessResponse;
import com.zenrelin.ahaschool.business.response.CourseDetailResponse;
import com.zenrelin.ahaschool.net.Api;
import com.zenrelin.ahaschool.presenter.contract.CourseDownloadContract;
import com.zenrelin.ahaschool.util.LessonVideoDownloader;

import java.util.List;

import javax.inject.Inject;

public class CourseDownloadPresenter extends GetLessonListPresenter<CourseDownloadContract.View> implements CourseDownloadContract.Presenter {

    @Inject
    public CourseDownloadPresenter() {
    }

    @Override
    public int getDownloadLessonSize(String course_id) {
        // The count comes from the downloader's local records, not from the network, and course_id
        // is not checked here.
        return LessonVideoDownloader.getInstance().getLessonCountsByCourseId(course_id);
    }

    @Override
    public void getCourseDetail(String course_id) {
        // A null or empty id fails at once with an empty message, and no request is sent.
        if (TextUtils.isEmpty(course_id)) {
            view.getCourseDetailFail("");
        } else {
            // clone() makes a copy of the service call, and that copy is enqueued; the result
            // comes back later in one of the callback methods below.
            Api.getService().getCourseDetail(course_id).clone().enqueue(new BusinessCallback<CourseDetailResponse>() {
                @Override
                public void onBusinessOk(CourseDetailResponse response) {
                    super.onBusinessOk(response);
                    // The view is checked again here because the reply arrives after this method
                    // has returned.
                    if (view != null && response != null) {
                        view.getCourseDetailSuccessful(response.data);
                    }
                }

                @Override
                public void onBusinessException(BusinessResponse error) {
                    super.onBusinessException(error);
                    // The server's message is passed on only when an error object is present.
                    if (view != null && error != null) {
                        view.getCourseDetailFail(error.message);
                    }
                }
            });
        }
    }

    @Override
    public void downloadLessons(List<CourseRoomBean> chapterVideoBeans, int clarity) {
        // The whole list and the clarity value go to the downloader unchanged.
        LessonVideoDownloader.getInstance().download(chapterVideoBeans, clarity);
    }

    @Override
    public Integer formatChapters(String course_id, List<CourseChapterBean> old_chapters) {
        // Returns null rather than 0 when there are no chapters, so a caller can tell "nothing
        // loaded" apart from "nothing left to download".
        if (old_chapters == null || old_chapters.isEmpty()) {
            return null;
        }
        int total_downloadable = 0;
        // The downloaded lessons are fetched once, before the loops, and a null result counts as
        // no downloads because of the guard in the k loop.
        List<LessonDownloadBean> downloaded_lesson_list = LessonVideoDownloader.getInstance().getLessonsByCourseId(course_id);
        for (int i = 0; i < old_chapters.size(); i++) {
            // The loop condition skips a null chapter or a chapter with a null video list instead
            // of stopping the whole pass.
            for (int j = 0; old_chapters.get(i) != null && old_chapters.get(i).videos != null && j < old_chapters.get(i).videos.size(); j++) {
                // The flag is reset first so that a value left over from an earlier call does not
                // survive after a lesson has been deleted.
                old_chapters.get(i).videos.get(j).isDownloaded = false;//默认未下载
                for (int k = 0; downloaded_lesson_list != null && k < downloaded_lesson_list.size(); k++) {
                    // A video counts as downloaded when its room_no equals a stored lessonId. For
                    // example, with videos A, B and C and only A stored, A becomes true while B
                    // and C stay false.
                    if (TextUtils.equals(old_chapters.get(i).videos.get(j).room_no, downloaded_lesson_list.get(k).lessonId)) {
                        old_chapters.get(i).videos.get(j).isDownloaded = true;//表示已下载完成
                        break;
                    }
                }
                // This runs after the flag is set, so videos that are already downloaded drop out
                // of the count. For example, three permitted, online videos of type "2" with one
                // already downloaded give a result of 2.
                if (hasDownloadPermission(old_chapters.get(i).videos.get(j))) {
                    total_downloadable++;
                }
            }
        }
        return total_downloadable;
    }

    @Override
    public CourseChapterVideoBean getChapterVideoBeanById(List<CourseChapterBean> oldChapters, String room_no) {
        if (oldChapters == null) {
            return null;
        }
        // Chapters are searched in order and the first video whose room_no matches is returned;
        // the result is null when nothing matches or the list is null.
        for (int i = 0; i < oldChapters.size(); i++) {
            if (oldChapters.get(i) == null || oldChapters.get(i).videos == null) {
                continue;
            }
            for (int j = 0; j < oldChapters.get(i).videos.size(); j++) {
                if (TextUtils.equals(oldChapters.get(i).videos.get(j).room_no, room_no)) {
                    return oldChapters.get(i).videos.get(j);
                }
            }
        }
        return null;
    }

    /**
     * Every one of these must hold: the video is online, room_no is not empty, the user has watch
     * permission, the video is not downloaded yet, and type is exactly the string "2".
     */
    private boolean hasDownloadPermission(CourseChapterVideoBean courseChapterVideoBean) {
        return courseChapterVideoBean.isOnline()
                && !TextUtils.isEmpty(courseChapterVideoBean.room_no)
                && courseChapterVideoBean.hasWatchPermission()
                && !courseChapterVideoBean.isDownloaded
                && TextUtils.equals(courseChapterVideoBean.type, "2");
    }

}
