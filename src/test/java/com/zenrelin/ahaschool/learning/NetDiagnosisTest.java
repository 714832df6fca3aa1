/*
 * One test opens a lesson room, taps the title three times to reveal the diagnosis entry, and
 * follows that entry to the diagnosis page. It then waits until the page shows its results.
 */
package com.zenrelin.ahaschool.learning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.Ui;
import com.zenrelin.ahaschool.server.StubServer;
import com.zenrelin.ahaschool.view.activity.CourseVideoPlayActivity;
import com.zenrelin.ahaschool.view.activity.HomeActivity;
import com.zenrelin.ahaschool.view.activity.NetDiagnosisActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Three quick taps on the lesson title bring the network diagnosis entry; the diagnosis
 * page runs its checks and shows each result.
 */
@RunWith(RobolectricTestRunner.class)
public class NetDiagnosisTest {

    @Test
    public void theDiagnosisRunsFromThePlayerAndShowsItsResults() {
        Ui.login("13800138000");
        HomeActivity home = Learning.home();
        CourseVideoPlayActivity room = Learning.room(home, "10101", "101");
        View title = room.findViewById(R.id.tv_course_video_play_title);
        for (int i = 0; i < 3; i++) {
            long now = SystemClock.uptimeMillis();
            // Each tap is a down and an up at the same moment and at the view's corner, so the
            // three taps are as close together as possible.
            title.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
            title.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        }
        View entry = room.findViewById(R.id.tv_course_video_player_net_diagnosis);
        assertEquals(View.VISIBLE, entry.getVisibility());
        entry.performClick();
        NetDiagnosisActivity diagnosis = Ui.follow(room, NetDiagnosisActivity.class);
        TextView userIp = diagnosis.findViewById(R.id.tv_net_diagnosis_user_ip);
        // The IP field fills in only after the diagnosis runs, so the test polls until it holds
        // the loopback address.
        Ui.waitFor(() -> userIp.getText().toString().contains("127.0.0.1"));
        System.out.println("DIAG " + Ui.texts(diagnosis));
        TextView speed = diagnosis.findViewById(R.id.tv_net_diagnosis_net_speed);
        // The failure message is the text itself; any digit counts as a measured speed.
        assertTrue(speed.getText().toString(), speed.getText().toString().matches(".*\\d.*"));
    }
}
