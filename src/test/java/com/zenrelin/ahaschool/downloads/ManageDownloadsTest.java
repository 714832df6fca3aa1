/*
 * Follows a downloaded course from the personal tab to its lessons, plays one offline and then
 * deletes them. Phone.downloadCourse first fills course 101 with four lessons. The course list,
 * the lesson list and the player are then opened in turn, and the lesson table's encryption flag
 * and the file's bytes are checked while the player is alive and again after it is destroyed.
 * Deleting one lesson and then the rest checks that rows, files and the course's count and size
 * change together. It also checks that the course row and its list entry disappear once no lesson
 * is left.
 */
package com.zenrelin.ahaschool.downloads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.Ui;
import com.zenrelin.ahaschool.business.bean.download.LessonDownloadBean;
import com.zenrelin.ahaschool.db.LessonDownloadDataManager;
import com.zenrelin.ahaschool.framework.UserInfoManager;
import com.zenrelin.ahaschool.view.activity.CourseVideoPlayActivity;
import com.zenrelin.ahaschool.view.activity.DownloadCourseListActivity;
import com.zenrelin.ahaschool.view.activity.DownloadLessonListActivity;
import com.zenrelin.ahaschool.view.activity.HomeActivity;
import com.zenrelin.ahaschool.view.widget.AhaschoolToolBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * The downloaded courses from the personal tab, a course's finished lessons, one played
 * offline (its file opened while it plays, closed again after), and deletes that the tables and
 * files follow.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class ManageDownloadsTest {

    @Before
    public void setUp() {
        Phone.setUp();
    }

    @Test
    public void downloadedLessonsAreListedPlayedOfflineAndDeleted() throws Exception {
        Ui.login("13800138000");
        HomeActivity home = Ui.home();
        // The privilege must be loaded before downloadCourse runs, since without it the download
        // page does not open.
        Ui.waitFor(() -> UserInfoManager.getInstance().hasDownloadPermission());
        Phone.downloadCourse(home, "101", "奇妙科学实验室", 4);

        home.findViewById(R.id.home_bottom_navigation_personal).performClick();
        Ui.idleFor(500);
        home.findViewById(R.id.rl_profile_download).performClick();
        DownloadCourseListActivity courses = Ui.follow(home, DownloadCourseListActivity.class);
        Ui.waitFor(() -> Ui.texts(courses).contains("奇妙科学实验室"));
        // 已下载4节 is the row's count of four downloaded lessons.
        assertTrue(Ui.texts(courses).contains("已下载4节"));
        assertTrue(Ui.texts(courses).contains("剩余空间 1.00GB"));

        clickRow(courses, "奇妙科学实验室");
        DownloadLessonListActivity lessons = Ui.follow(courses, DownloadLessonListActivity.class);
        Ui.waitFor(() -> Ui.texts(lessons).contains("纸杯火箭"));
        assertTrue(Ui.texts(lessons).containsAll(Arrays.asList("会跳舞的水滴", "彩虹是怎么来的", "吹不灭的蜡烛")));

        // played offline: the player gets the stored file, opened (decrypted) for playing
        clickRow(lessons, "彩虹是怎么来的");
        // Robolectric does not launch the intent the lesson list started, so the test builds it
        // into a real player, and setup() runs create, start and resume.
        ActivityController<CourseVideoPlayActivity> player = Robolectric.buildActivity(CourseVideoPlayActivity.class, Ui.nextStarted(lessons)).setup();
        LessonDownloadBean played = LessonDownloadDataManager.getLessonByLessonId("10102");
        // Polls the table because the file is opened after the player is set up; the flag turning
        // false marks the file as decrypted.
        Ui.waitFor(() -> !LessonDownloadDataManager.getLessonByLessonId("10102").getIsFileEncrypted());
        byte[] plain = fetch(played.videoUrl);
        File file = new File(played.fileDirectory, played.fileName);
        // While the lesson plays, the stored file matches the served video byte for byte.
        assertTrue(Arrays.equals(plain, Files.readAllBytes(file.toPath())));
        // left, the player closes the file again
        player.get().finish();
        player.pause().stop().destroy();
        // After destroy the flag is back on and the file's bytes differ from the served video
        // again.
        assertTrue(LessonDownloadDataManager.getLessonByLessonId("10102").getIsFileEncrypted());
        assertFalse(Arrays.equals(plain, Files.readAllBytes(file.toPath())));

        // delete one lesson, then the rest: rows and files go, the course follows its lessons
        LessonDownloadBean first = LessonDownloadDataManager.getLessonByLessonId("10101");
        ((AhaschoolToolBar) lessons.findViewById(R.id.tool_bar)).getRightTextView().performClick();
        // After the toolbar's right text is tapped above, this row tap marks the lesson for
        // deletion instead of opening the player.
        clickRow(lessons, "会跳舞的水滴");
        lessons.findViewById(R.id.tv_download_bottom_delete).performClick();
        Ui.waitFor(() -> !Ui.texts(lessons).contains("会跳舞的水滴"));
        assertNull(LessonDownloadDataManager.getLessonByLessonId("10101"));
        // first was read before the delete, so its file path is still known for checking that the
        // file is gone.
        assertFalse(new File(first.fileDirectory, first.fileName).exists());
        // The course row stays, with its count and size recomputed from the three remaining
        // lessons: 3 lessons and 3 × 4096 = 12288 bytes.
        assertEquals(3, LessonDownloadDataManager.getCourseByCourseId("101").completedLessonCounts);
        assertEquals(3 * 4096, LessonDownloadDataManager.getCourseByCourseId("101").fileSize);

        lessons.findViewById(R.id.tv_download_bottom_all_select).performClick();
        lessons.findViewById(R.id.tv_download_bottom_delete).performClick();
        Ui.waitFor(() -> LessonDownloadDataManager.getLessonsByCourseId("101").isEmpty());
        // With its last lesson gone, the course row is removed too.
        assertNull(LessonDownloadDataManager.getCourseByCourseId("101"));
        // The course list activity, still alive beneath the lesson list, drops the course's entry.
        Ui.waitFor(() -> !Ui.texts(courses).contains("奇妙科学实验室"));
    }

    /** Taps the list row that shows the text. */
    static void clickRow(Activity activity, String text) {
        // Only rows the RecyclerView has laid out as children are searched, so a row beyond the
        // visible area is not found; the tall w360dp-h1200dp configuration gives the list room.
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (Ui.texts(row).contains(text)) {
                // The first matching row is clicked, so text that appears in two rows only reaches
                // the upper one.
                row.performClick();
                return;
            }
        }
        // The message lists every text on screen, so a failed lookup shows what was there.
        throw new AssertionError("no row shows " + text + " in " + Ui.texts(activity));
    }

    /**
     * Fetches the served video again on each call, so the comparison does not rely on anything the
     * player read.
     */
    private static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }
}
