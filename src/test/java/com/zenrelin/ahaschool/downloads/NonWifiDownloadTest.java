/*
 * One long scenario drives the app through the Ui and Phone helpers, as a user on a changing
 * network would, and checks the results in two places: the download database, read through
 * LessonDownloadDataManager, and the dialog Robolectric last recorded. The steps must keep their
 * order. Login and the download permission come before the switch to mobile data, and every dialog
 * is dismissed before the next check, because dialogSays and the WiFi assertion look only at the
 * latest dialog. Course 101's lessons carry the state from one step to the next, from held, to one
 * deleted, to finished. Course 102 then checks the profile switch on its own.
 */
package com.zenrelin.ahaschool.downloads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.net.ConnectivityManager;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.Ui;
import com.zenrelin.ahaschool.business.bean.download.CourseDownloadBean;
import com.zenrelin.ahaschool.business.bean.download.LessonDownloadBean;
import com.zenrelin.ahaschool.db.LessonDownloadDataManager;
import com.zenrelin.ahaschool.framework.SchemeManager;
import com.zenrelin.ahaschool.framework.UserInfoManager;
import com.zenrelin.ahaschool.view.activity.AttendClassActivity;
import com.zenrelin.ahaschool.view.activity.CourseDownloadActivity;
import com.zenrelin.ahaschool.view.activity.DownloadCourseListActivity;
import com.zenrelin.ahaschool.view.activity.DownloadingLessonListActivity;
import com.zenrelin.ahaschool.view.activity.EditProfileActivity;
import com.zenrelin.ahaschool.view.activity.HomeActivity;
import com.zenrelin.ahaschool.view.widget.AhaschoolToolBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * The non-WiFi rule, and the list of unfinished downloads: on mobile data with
 * "non-WiFi allowed" off, new downloads are held and the user is told; a later switch to mobile
 * data (the app's connectivity receiver) stops downloads and says so; a held lesson can be
 * deleted; once non-WiFi is allowed in the profile, "start all" finishes the rest.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class NonWifiDownloadTest {

    /**
     * Runs before each test, so every scenario starts on WiFi with free storage reported and no
     * connectivity broadcast sent.
     */
    @Before
    public void setUp() {
        Phone.setUp();
    }

    @Test
    public void mobileDataHoldsDownloadsUntilNonWifiIsAllowed() {
        Ui.login("13800138000");
        HomeActivity home = Ui.home();
        // The download steps below rely on the user's download permission, which is not set at
        // once after login; polling here keeps the clicks from running ahead of it.
        Ui.waitFor(() -> UserInfoManager.getInstance().hasDownloadPermission());
        // Mobile data is switched on, with the connectivity broadcast, before any download starts,
        // so the first download already meets the non-WiFi rule.
        Phone.network(ConnectivityManager.TYPE_MOBILE, true);

        SchemeManager.process(home, "ahaschool://app?t=115&d=101");
        AttendClassActivity attendClass = Ui.follow(home, AttendClassActivity.class);
        Ui.waitFor(() -> Ui.texts(attendClass).contains("奇妙科学实验室"));
        attendClass.findViewById(R.id.iv_attend_class_download_video).performClick();
        CourseDownloadActivity download = Ui.follow(attendClass, CourseDownloadActivity.class);
        Ui.waitFor(() -> Ui.texts(download).contains("奇妙科学实验室"));
        // All lessons are selected first, so the download button acts on the whole course.
        download.findViewById(R.id.tv_course_download_all_select).performClick();
        download.findViewById(R.id.tv_course_download_download).performClick();
        Ui.waitFor(() -> dialogSays("当前为非WiFi网络，已设置仅在WiFi下下载，可在设置中修改"));
        // statuses gives one digit per stored lesson, so "5555" means four lessons were stored for
        // course 101, all at status 5 and none finished.
        Ui.waitFor(() -> statuses("101").equals("5555"));

        // the unfinished lessons, from the downloads page
        home.findViewById(R.id.home_bottom_navigation_personal).performClick();
        // Gives the switch to the personal tab time before its download row is clicked.
        Ui.idleFor(500);
        home.findViewById(R.id.rl_profile_download).performClick();
        DownloadCourseListActivity courses = Ui.follow(home, DownloadCourseListActivity.class);
        Ui.waitFor(() -> Ui.texts(courses).contains("已暂停"));
        ManageDownloadsTest.clickRow(courses, "已暂停");
        DownloadingLessonListActivity downloading = Ui.follow(courses, DownloadingLessonListActivity.class);
        Ui.waitFor(() -> Ui.texts(downloading).contains("1.会跳舞的水滴"));

        // back on WiFi nothing is said; on mobile data again the downloads are stopped and the user told
        dismissDialog();
        Phone.network(ConnectivityManager.TYPE_WIFI, true);
        Ui.idleFor(1000);
        // The earlier dialog was dismissed just above, so any dialog showing here would be a new
        // one raised by the switch to WiFi.
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Phone.network(ConnectivityManager.TYPE_MOBILE, true);
        Ui.waitFor(() -> dialogSays("当前为非WiFi网络，下载已暂停，可在设置中允许非WiFi下载"));
        dismissDialog();

        // a held lesson is deleted
        ((AhaschoolToolBar) downloading.findViewById(R.id.tool_bar)).getRightTextView().performClick();
        // Rows become selectable after the toolbar's right-hand text is tapped on the line above;
        // it is tapped again after the delete to leave that mode.
        ManageDownloadsTest.clickRow(downloading, "1.会跳舞的水滴");
        downloading.findViewById(R.id.tv_download_bottom_delete).performClick();
        Ui.waitFor(() -> !Ui.texts(downloading).contains("1.会跳舞的水滴"));
        // One lesson is gone from the database, and the other three keep status 5.
        assertEquals("555", statuses("101"));
        ((AhaschoolToolBar) downloading.findViewById(R.id.tool_bar)).getRightTextView().performClick();

        // still on mobile data: "start all" keeps them held
        downloading.findViewById(R.id.cl_downloading_list_button_container).performClick();
        // Start all on mobile data only repeats the warning; the check below shows that no status
        // changed.
        Ui.waitFor(() -> dialogSays("当前为非WiFi网络，下载已暂停，可在设置中允许非WiFi下载"));
        assertEquals("555", statuses("101"));
        dismissDialog();

        // on WiFi "start all" finishes them
        Phone.network(ConnectivityManager.TYPE_WIFI, true);
        downloading.findViewById(R.id.cl_downloading_list_button_container).performClick();
        // Both conditions are needed: "666" shows each remaining lesson at status 6, and the
        // course record must count the same three lessons as completed.
        Ui.waitFor(() -> statuses("101").equals("666") && courseLessons("101") == 3);
        // Finished lessons leave the list of unfinished downloads.
        Ui.waitFor(() -> !Ui.texts(downloading).contains("2.彩虹是怎么来的"));

        // with non-WiFi allowed in the profile, new downloads run on mobile data
        home.findViewById(R.id.tv_profile_set).performClick();
        EditProfileActivity profile = Ui.follow(home, EditProfileActivity.class);
        // The switch is flipped before mobile data returns, so course 102's download meets the
        // rule already relaxed.
        profile.findViewById(R.id.switch_download_allow_non_wifi).performClick();
        Phone.network(ConnectivityManager.TYPE_MOBILE, true);
        // downloadCourse returns only when all three lessons are stored and completed, so the
        // statuses can be asserted at once.
        Phone.downloadCourse(home, "102", "宇宙星空探秘", 3);
        assertEquals("666", statuses("102"));
    }

    /**
     * Returns 0 while no course record exists, so waitFor can poll this before the first lesson
     * finishes.
     */
    private static int courseLessons(String courseId) {
        CourseDownloadBean course = LessonDownloadDataManager.getCourseByCourseId(courseId);
        return course == null ? 0 : course.completedLessonCounts;
    }

    /**
     * Concatenates downloadStatus in the order the lessons are returned, so an empty lesson list
     * gives an empty string; for example, three lessons at status 6 give "666".
     */
    private static String statuses(String courseId) {
        StringBuilder statuses = new StringBuilder();
        List<LessonDownloadBean> lessons = LessonDownloadDataManager.getLessonsByCourseId(courseId);
        for (LessonDownloadBean lesson : lessons) {
            statuses.append(lesson.downloadStatus);
        }
        return statuses.toString();
    }

    /**
     * Only the most recent dialog is checked, and it must still be showing; Ui.texts returns a
     * list, so the message must match one text in full, not as a substring.
     */
    private static boolean dialogSays(String message) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && Ui.texts(dialog.getWindow().getDecorView()).contains(message);
    }

    /**
     * Expects a dialog to have been shown; the short idle lets the dismissal go through before the
     * next step reads the dialog state.
     */
    private static void dismissDialog() {
        ShadowDialog.getLatestDialog().dismiss();
        Ui.idleFor(100);
    }
}
