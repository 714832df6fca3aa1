/*
 * One test takes an audio course opened by scheme link through play and pause, its play list, the
 * repeat modes and collection. Playback moves only with Robolectric's clock: Media.setUp registers
 * each audio file as 60 s, so idling 61000 ms carries the current lesson past its end. lesson
 * reads the title view that every wait compares against, and the repeat-mode clicks change which
 * title follows. The run is on a 360 by 1200 dp screen.
 */
package com.zenrelin.ahaschool.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.Ui;
import com.zenrelin.ahaschool.framework.SchemeManager;
import com.zenrelin.ahaschool.view.activity.AudioLessonDetailPlayerActivity;
import com.zenrelin.ahaschool.view.activity.HomeActivity;
import com.zenrelin.ahaschool.view.fragment.DialogAudioPlayListFragment;
import com.zenrelin.ahaschool.view.widget.audioplayer.AudioBrowserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * An audio course opened from its link plays through service/AudioService, shows its
 * state and play list, moves on as the repeat mode says, and is collected on the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp", shadows = {MediaSessionBridge.Session.class, MediaSessionBridge.Controller.class, MediaSessionBridge.Controls.class})
public class AudioPlayerTest {

    @Before
    public void setUp() {
        // WiFi avoids the mobile-data tip, so playback starts without a dialog.
        Media.setUp(ConnectivityManager.TYPE_WIFI);
        Media.audioService();
    }

    @Test
    public void audioCoursePlaysMovesOnAndIsCollected() {
        Ui.login("13900000011");
        HomeActivity home = Ui.home();
        SchemeManager.process(home, "ahaschool://app?t=129&d=301");
        AudioLessonDetailPlayerActivity player = Ui.follow(home, AudioLessonDetailPlayerActivity.class);
        View play = player.findViewById(R.id.iv_audio_player_play);
        Ui.waitFor(() -> lesson(player).equals("小兔子找月亮") && play.isSelected());
        assertTrue(Ui.texts(player).containsAll(Arrays.asList("晚安故事屋", "故事姐姐 讲")));
        // The singleton manager must agree with the screen's selected state.
        assertTrue(AudioBrowserManager.getInstance().isPlaying());

        // pause and play again from the screen
        play.performClick();
        // Each toggle waits for the selected state to flip, so the next click acts on the paused,
        // then playing, state.
        Ui.waitFor(() -> !play.isSelected());
        play.performClick();
        Ui.waitFor(play::isSelected);

        player.findViewById(R.id.iv_audio_player_play_list).performClick();
        Ui.idleFor(500);
        // get() throws if no play list dialog is among the fragments, which fails the test.
        Fragment list = player.getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof DialogAudioPlayListFragment).findFirst().get();
        assertTrue(Ui.texts(list.getView()).containsAll(Arrays.asList("列表循环", "小兔子找月亮", "勇敢的小刺猬", "星星的睡衣")));
        ((DialogAudioPlayListFragment) list).dismiss();

        // list repeat: the next lesson follows
        Ui.idleFor(61000);
        Ui.waitFor(() -> lesson(player).equals("勇敢的小刺猬") && play.isSelected());
        // single repeat: the same lesson again
        player.findViewById(R.id.iv_audio_player_repeat_mode).performClick();
        // With single repeat, the same second lesson starts over after its 61 s.
        Ui.idleFor(61000);
        Ui.waitFor(() -> lesson(player).equals("勇敢的小刺猬") && play.isSelected());
        // list repeat again: after the last lesson playing ends
        player.findViewById(R.id.iv_audio_player_repeat_mode).performClick();
        Ui.idleFor(61000);
        // Back on list repeat, the third and last lesson follows.
        Ui.waitFor(() -> lesson(player).equals("星星的睡衣") && play.isSelected());
        Ui.idleFor(61000);
        // After the last lesson ends there is no next one, so playback stops with the finished
        // toast.
        Ui.waitFor(() -> !play.isSelected());
        assertEquals("已播放完毕", ShadowToast.getTextOfLatestToast());

        // collected: the server holds it, so the course opens collected next time
        player.findViewById(R.id.iv_audio_player_collection).performClick();
        // The collect request gets a second of clock before the player closes.
        Ui.idleFor(1000);
        player.finish();
        SchemeManager.process(home, "ahaschool://app?t=129&d=301");
        AudioLessonDetailPlayerActivity again = Ui.follow(home, AudioLessonDetailPlayerActivity.class);
        // The new player instance can only learn the collected state from the server.
        Ui.waitFor(() -> again.findViewById(R.id.iv_audio_player_collection).isSelected());
    }

    // This returns the current lesson title shown in the player.
    private static String lesson(AudioLessonDetailPlayerActivity player) {
        return ((TextView) player.findViewById(R.id.tv_audio_player_lesson_name)).getText().toString();
    }
}
