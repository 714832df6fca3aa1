package com.zenrelin.ahaschool.downloads;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.Ui;
import com.zenrelin.ahaschool.db.LessonDownloadDataManager;
import com.zenrelin.ahaschool.framework.SchemeManager;
import com.zenrelin.ahaschool.receiver.NetWorkStateReceiver;
import com.zenrelin.ahaschool.view.activity.AttendClassActivity;
import com.zenrelin.ahaschool.view.activity.CourseDownloadActivity;
import com.zenrelin.ahaschool.view.activity.HomeActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

/**
 * What the phone around the app does in these tests: the install-time grant of the network-state
 * permission, free storage, the network it is on (with Android's connectivity broadcast); and the
 * user's way in: a start from the launcher, a course's lessons downloaded from its home.
 */
final class Phone {

    private Phone() {
    }

    /** A phone with 1 GB free, the app installed, on WiFi. */
    static void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // a normal permission: Android grants it when the app is installed
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        for (String path : new String[]{Environment.getDataDirectory().getPath(), app.getFilesDir().getPath()}) {
            ShadowStatFs.registerStats(path, 1 << 20, 1 << 18, 1 << 18);
        }
        network(ConnectivityManager.TYPE_WIFI, false);
    }

    /** Switches the active network as Android does: the new state, then (if asked) CONNECTIVITY_ACTION. */
    static void network(int type, boolean broadcast) {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
        if (broadcast) {
            // delivered to the app's own receiver, registered by App; Picasso's receiver would
            // resize its pool in a way the JVM's ThreadPoolExecutor (unlike Android's) rejects
            Intent intent = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
            boolean delivered = false;
            for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
                if (wrapper.broadcastReceiver instanceof NetWorkStateReceiver && wrapper.intentFilter.matchAction(intent.getAction())) {
                    wrapper.broadcastReceiver.onReceive(app, intent);
                    delivered = true;
                }
            }
            if (!delivered) {
                throw new AssertionError("the app registered no receiver for " + intent.getAction());
            }
        }
    }

    /**
     * The user opens the course's home from a link, taps download, selects every lesson and
     * downloads them; returns the download page once the lessons are stored.
     */
    static CourseDownloadActivity downloadCourse(HomeActivity home, String courseId, String courseName, int lessons) {
        SchemeManager.process(home, "ahaschool://app?t=115&d=" + courseId);
        AttendClassActivity attendClass = Ui.follow(home, AttendClassActivity.class);
        Ui.waitFor(() -> Ui.texts(attendClass).contains(courseName));
        attendClass.findViewById(R.id.iv_attend_class_download_video).performClick();
        CourseDownloadActivity download = Ui.follow(attendClass, CourseDownloadActivity.class);
        Ui.waitFor(() -> Ui.texts(download).contains(courseName));
        download.findViewById(R.id.tv_course_download_all_select).performClick();
        download.findViewById(R.id.tv_course_download_download).performClick();
        Ui.waitFor(() -> LessonDownloadDataManager.getLessonsByCourseId(courseId).size() == lessons
                && LessonDownloadDataManager.getUncompletedCounts() == 0
                && LessonDownloadDataManager.getCourseByCourseId(courseId) != null
                && LessonDownloadDataManager.getCourseByCourseId(courseId).completedLessonCounts == lessons);
        return download;
    }
}
