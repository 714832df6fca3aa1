package com.zenrelin.ahaschool.learning;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.Ui;
import com.zenrelin.ahaschool.framework.SchemeManager;
import com.zenrelin.ahaschool.view.activity.AttendClassActivity;
import com.zenrelin.ahaschool.view.activity.CourseVideoPlayActivity;
import com.zenrelin.ahaschool.view.activity.HomeActivity;

import com.zenrelin.ahaschool.server.StubServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

/** Steps the learning tests share: the app's start and its links to the course pages. */
final class Learning {

    private Learning() {
    }

    /**
     * Starts the app from the launcher as Android does, past the first-start guide, to home, on a
     * phone with free storage on WiFi (the network-state permission granted at install).
     */
    static HomeActivity home() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        for (String path : new String[]{Environment.getDataDirectory().getPath(), app.getFilesDir().getPath()}) {
            ShadowStatFs.registerStats(path, 1 << 20, 1 << 18, 1 << 18);
        }
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        return Ui.home();
    }

    /** The course home of an owned course, through the app's link (scheme 115). */
    static AttendClassActivity attendClass(Activity from, String courseId) {
        SchemeManager.process(from, "ahaschool://app?t=115&d=" + courseId);
        return Ui.follow(from, AttendClassActivity.class);
    }

    /**
     * A lesson room, through the app's link (scheme 100, CommonPageExchange.enterRoom). The host's
     * media player is given the lesson's videos (60 s each) as a phone's player would open them.
     */
    static CourseVideoPlayActivity room(Activity from, String roomNo, String courseId) {
        for (String clarity : new String[]{"", "_high", "_fluent"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(StubServer.url() + "media/lesson_" + roomNo + clarity + ".mp4"),
                    new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
        SchemeManager.process(from, "ahaschool://app?t=100&d=" + roomNo + "&d2=" + courseId);
        CourseVideoPlayActivity room = Ui.follow(from, CourseVideoPlayActivity.class);
        Ui.waitFor(() -> Ui.texts(room).size() > 3);
        return room;
    }

    /**
     * Waits until the room has the server's star ranking; for a user without stars it shows
     * nothing new, so the room's own copy is read.
     */
    static void waitForRanking(CourseVideoPlayActivity room) {
        Object info = ReflectionHelpers.getField(room, "courseVideoPlayInfoProcessor");
        Ui.waitFor(() -> ReflectionHelpers.getField(info, "rankingBean") != null);
    }

    /** The stars the course home counts for the user, as it shows them when opened. */
    static String courseStars(Activity from, String courseId) {
        AttendClassActivity page = attendClass(from, courseId);
        TextView sum = page.findViewById(R.id.tv_attend_class_study_course_sum_star_num);
        Ui.waitFor(() -> sum.getText().length() > 0);
        String stars = ((TextView) page.findViewById(R.id.tv_attend_class_study_course_get_star_num)).getText().toString();
        page.finish();
        return stars;
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return (T) fragment;
            }
        }
        return null;
    }
}
