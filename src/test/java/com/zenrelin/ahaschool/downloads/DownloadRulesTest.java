/*
 * Covers two cases in which downloading fails. In the first, an account without the download
 * privilege taps the download icon on course 101's course home and gets the membership dialog; no
 * activity starts and no lesson rows are written. In the second, a member whose phone storage
 * reports no free space downloads every lesson of course 104. The test polls the lesson table
 * until three rows have status "7", then checks each row's error text and that no file holds data.
 * It also checks that no course row exists and that the downloaded course list shows the error and
 * 0B free.
 */
package com.zenrelin.ahaschool.downloads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.Ui;
import com.zenrelin.ahaschool.business.bean.download.LessonDownloadBean;
import com.zenrelin.ahaschool.db.LessonDownloadDataManager;
import com.zenrelin.ahaschool.framework.SchemeManager;
import com.zenrelin.ahaschool.framework.UserInfoManager;
import com.zenrelin.ahaschool.view.activity.AttendClassActivity;
import com.zenrelin.ahaschool.view.activity.CourseDownloadActivity;
import com.zenrelin.ahaschool.view.activity.DownloadCourseListActivity;
import com.zenrelin.ahaschool.view.activity.HomeActivity;
import com.zenrelin.ahaschool.view.fragment.DialogDownloadMembershipFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.List;

/**
 * The rules downloads rest on: only a member with the download privilege may download; a download
 * that cannot be stored is marked failed with the reason and adds no course.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class DownloadRulesTest {

    @Before
    public void setUp() {
        // Runs before each test, ahead of its login.
        Phone.setUp();
    }

    @Test
    public void withoutDownloadPrivilegeTheMembershipOfferShowsAndNothingDownloads() {
        // This account is expected to lack the privilege, so the wait below is for the user info
        // to load; a wait on hasDownloadPermission would never end.
        Ui.login("13900000001");
        HomeActivity home = Ui.home();
        Ui.waitFor(() -> UserInfoManager.getInstance().getUserInfo() != null);
        SchemeManager.process(home, "ahaschool://app?t=115&d=101");
        AttendClassActivity attendClass = Ui.follow(home, AttendClassActivity.class);
        Ui.waitFor(() -> Ui.texts(attendClass).contains("奇妙科学实验室"));
        attendClass.findViewById(R.id.iv_attend_class_download_video).performClick();
        // Gives the click time to show the dialog before the fragment manager is checked.
        Ui.idleFor(500);
        // Only a visible DialogDownloadMembershipFragment counts; one that is attached but hidden
        // fails the check.
        assertTrue(attendClass.getSupportFragmentManager().getFragments().stream()
                .anyMatch(fragment -> fragment instanceof DialogDownloadMembershipFragment && fragment.isVisible()));
        // No next started activity means the download page was not opened.
        assertNull(shadowOf(attendClass).getNextStartedActivity());
        assertTrue(LessonDownloadDataManager.getLessonsByCourseId("101").isEmpty());
    }

    @Test
    public void aDownloadThatDoesNotFitIsMarkedFailedWithTheReason() {
        // the phone's storage is full
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 << 20, 0, 0);
        // Both the data directory and the files dir report 1<<20 blocks with 0 free and 0
        // available, so either path the app measures reads as full.
        ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getFilesDir(), 1 << 20, 0, 0);
        Ui.login("13800138000");
        HomeActivity home = Ui.home();
        Ui.waitFor(() -> UserInfoManager.getInstance().hasDownloadPermission());
        SchemeManager.process(home, "ahaschool://app?t=115&d=104");
        AttendClassActivity attendClass = Ui.follow(home, AttendClassActivity.class);
        Ui.waitFor(() -> Ui.texts(attendClass).contains("小小音乐家"));
        attendClass.findViewById(R.id.iv_attend_class_download_video).performClick();
        CourseDownloadActivity download = Ui.follow(attendClass, CourseDownloadActivity.class);
        Ui.waitFor(() -> Ui.texts(download).contains("小小音乐家"));
        download.findViewById(R.id.tv_course_download_all_select).performClick();
        download.findViewById(R.id.tv_course_download_download).performClick();
        // Polls until three of course 104's lessons carry status "7"; the loop below then checks
        // every lesson row of the course, however many there are.
        Ui.waitFor(() -> failed("104") == 3);

        for (LessonDownloadBean lesson : LessonDownloadDataManager.getLessonsByCourseId("104")) {
            assertEquals("存储空间不足，下载失败", lesson.errorText);
            // A file may be missing or left empty; either way no bytes were stored.
            assertTrue(!new File(lesson.fileDirectory, lesson.fileName).exists() || new File(lesson.fileDirectory, lesson.fileName).length() == 0);
        }
        // No course row is written when no lesson completes.
        assertNull(LessonDownloadDataManager.getCourseByCourseId("104"));
        // This control on the download page opens the downloaded course list, where the failed
        // lessons' error also shows.
        download.findViewById(R.id.cl_course_download_download_course).performClick();
        DownloadCourseListActivity courses = Ui.follow(download, DownloadCourseListActivity.class);
        Ui.waitFor(() -> Ui.texts(courses).contains("存储空间不足，下载失败"));
        // 0B comes from the zero available blocks registered above.
        assertTrue(Ui.texts(courses).contains("剩余空间 0B"));
    }

    /**
     * Counts the course's lessons whose downloadStatus is the string "7"; a null status counts 0
     * because equals is called on the literal.
     */
    private static int failed(String courseId) {
        int failed = 0;
        List<LessonDownloadBean> lessons = LessonDownloadDataManager.getLessonsByCourseId(courseId);
        for (LessonDownloadBean lesson : lessons) {
            failed += "7".equals(lesson.downloadStatus) ? 1 : 0;
        }
        return failed;
    }
}
