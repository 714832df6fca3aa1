package com.zenrelin.ahaschool.learning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.material.chip.ChipGroup;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.Ui;
import com.zenrelin.ahaschool.server.StubServer;
import com.zenrelin.ahaschool.study.App;
import com.zenrelin.ahaschool.third.cling.service.ClingUpnpService;
import com.zenrelin.ahaschool.third.cling.util.Utils;
import com.zenrelin.ahaschool.view.activity.CourseVideoPlayActivity;
import com.zenrelin.ahaschool.view.activity.HomeActivity;
import com.zenrelin.ahaschool.view.activity.TvPlayDeviceListActivity;
import com.zenrelin.ahaschool.view.activity.TvPlayFeedbackActivity;
import com.zenrelin.ahaschool.view.widget.videoplayer.VideoController;

import dlna.TvRenderer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Casting a lesson to a TV. The device list opens from the player and searches the WiFi
 * network; a casting problem is reported through the feedback page; a TV found on the network
 * plays the lesson under the player's control.
 */
@RunWith(RobolectricTestRunner.class)
public class TvPlayTest {

    @Test
    public void theDeviceListOpensFromThePlayerFeedbackReachesTheServerAndAFoundTvPlaysTheLesson() {
        Ui.login("13800138000");
        HomeActivity home = Learning.home();
        CourseVideoPlayActivity room = Learning.room(home, "10101", "101");
        // Android starts the bound UPnP service and hands its binder to the app
        ClingUpnpService service = Robolectric.buildService(ClingUpnpService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), ClingUpnpService.class), service.onBind(null));
        // the cast button, once the lesson is set up to play
        Ui.waitFor(() -> VideoController.getCurrentVideoPlayer() != null);
        room.findViewById(R.id.tv_course_video_player_tv_play).performClick();
        TvPlayDeviceListActivity devices = Ui.follow(room, TvPlayDeviceListActivity.class);
        // on WiFi the page searches for ten seconds
        assertEquals(View.VISIBLE, devices.findViewById(R.id.ll_tv_play_device_list_progress_container).getVisibility());
        Ui.idleFor(11000);
        assertEquals(View.GONE, devices.findViewById(R.id.ll_tv_play_device_list_progress_container).getVisibility());

        devices.findViewById(R.id.tv_tv_play_device_list_feedback).performClick();
        TvPlayFeedbackActivity feedback = Ui.follow(devices, TvPlayFeedbackActivity.class);
        View send = feedback.findViewById(R.id.tv_tv_play_device_list_feedback);
        assertFalse(send.isEnabled());
        ((ChipGroup) feedback.findViewById(R.id.chip_group_tv_play_question_container)).check(R.id.chip_tv_play_question_2);
        ((EditText) feedback.findViewById(R.id.et_tv_play_feedback_tv_brand)).setText("小米电视");
        ((EditText) feedback.findViewById(R.id.et_tv_play_feedback_box_brand)).setText("无");
        assertFalse(send.isEnabled());
        ((EditText) feedback.findViewById(R.id.et_tv_play_feedback_qus)).setText("投屏后没有声音");
        assertTrue(send.isEnabled());
        send.performClick();
        Ui.waitFor(feedback::isFinishing);
        assertEquals("反馈成功，感谢你的反馈", ShadowToast.getTextOfLatestToast());

        // a TV switched on answers on the network: chosen, it plays the lesson
        TvRenderer tv = new TvRenderer("客厅电视");
        tv.addMedia(StubServer.url() + "media/lesson_10101.mp4", 300000);
        service.getRegistry().addDevice(tv.getDevice());
        Ui.waitFor(() -> Ui.find(devices, "客厅电视") != null);
        App.tap(devices, App.row(devices, "客厅电视"));
        assertTrue(devices.isFinishing());
        TextView status = room.findViewById(R.id.tv_course_video_player_tv_play_status);
        Ui.waitFor(() -> status.getText().toString().equals("正在客厅电视上播放"));
        assertEquals(StubServer.url() + "media/lesson_10101.mp4", tv.getUri());
        assertEquals("PLAYING", tv.getState());
        // the player shows the TV's volume and where it is in the lesson
        SeekBar volume = room.findViewById(R.id.sb_course_video_player_tv_play_volume);
        assertEquals(tv.getVolume(), volume.getProgress());
        TextView position = room.findViewById(R.id.tv_course_video_player_tv_play_position);
        Ui.waitFor(() -> position.getText().toString().endsWith(" / 00:05:00"));

        // half way along the bar: the TV goes there; the volume bar sets the TV's volume
        App.tap(room, room.findViewById(R.id.sb_course_video_player_tv_play_progress));
        Ui.waitFor(() -> position.getText().toString().startsWith("00:02:3"));
        assertTrue(tv.getPosition() >= 150000);
        App.tap(room, volume);
        assertEquals(50, tv.getVolume());

        // pause and play from the player, pause from the TV's remote
        Ui.click(room, "播放/暂停");
        Ui.waitFor(() -> status.getText().toString().equals("客厅电视上已暂停"));
        assertEquals("PAUSED_PLAYBACK", tv.getState());
        Ui.click(room, "播放/暂停");
        Ui.waitFor(() -> status.getText().toString().equals("正在客厅电视上播放"));
        assertEquals("PLAYING", tv.getState());
        tv.pressPause();
        Ui.waitFor(() -> status.getText().toString().equals("客厅电视上已暂停"));

        // casting ends: the TV stops, the player shows the lesson again
        Ui.click(room, "退出投屏");
        assertEquals("STOPPED", tv.getState());
        assertEquals(View.GONE, room.findViewById(R.id.ll_course_video_player_tv_play_container).getVisibility());
    }

    @Test
    public void tvPositionsConvertBetweenTimeStringsAndMilliseconds() {
        assertEquals(3725000, Utils.getIntTime("01:02:05"));
        assertEquals("01:02:05", Utils.getStringTime(3725999));
        assertEquals("25:01:01", Utils.getStringTime(90061000));
        assertEquals(0, Utils.getIntTime("02:05"));
        assertEquals(0, Utils.getIntTime(null));
    }
}
