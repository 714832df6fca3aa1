package com.zenrelin.ahaschool.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.Ui;
import com.zenrelin.ahaschool.framework.SchemeManager;
import com.zenrelin.ahaschool.view.activity.AudioLessonDetailPlayerActivity;
import com.zenrelin.ahaschool.view.activity.HomeActivity;
import com.zenrelin.ahaschool.view.fragment.DialogAudioNoPermissionFragment;
import com.zenrelin.ahaschool.view.fragment.DialogNonWifiPlayTipsFragment;
import com.zenrelin.ahaschool.view.widget.audioplayer.AudioBrowserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The audio play rules: on mobile data the WiFi tip comes before anything plays; a lesson that is
 * neither a trial nor covered by membership does not play, whether chosen or reached by moving on,
 * and the membership offer shows instead.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {MediaSessionBridge.Session.class, MediaSessionBridge.Controller.class, MediaSessionBridge.Controls.class})
public class AudioRulesTest {

    @Before
    public void setUp() {
        Media.setUp(ConnectivityManager.TYPE_MOBILE);
        Media.audioService();
    }

    @Test
    public void wifiTipFirstAndNoPlayWithoutPermission() {
        Ui.login("13900000012");
        HomeActivity home = Ui.home();
        SchemeManager.process(home, "ahaschool://app?t=129&d=302");
        AudioLessonDetailPlayerActivity player = Ui.follow(home, AudioLessonDetailPlayerActivity.class);
        View play = player.findViewById(R.id.iv_audio_player_play);
        Ui.waitFor(() -> lesson(player).equals("刻舟求剑") && dialog(player, DialogNonWifiPlayTipsFragment.class) != null);
        Ui.idleFor(1000);
        assertFalse(AudioBrowserManager.getInstance().isPlaying());

        // allowed once: the trial lesson plays
        dialog(player, DialogNonWifiPlayTipsFragment.class).getView().findViewById(R.id.tv_non_wifi_play_tips_confirm).performClick();
        Ui.waitFor(() -> play.isSelected());

        // moving on to a lesson that is not a trial: refused, the membership offer instead
        player.findViewById(R.id.iv_audio_player_next).performClick();
        Ui.waitFor(() -> dialog(player, DialogAudioNoPermissionFragment.class) != null);
        assertEquals("刻舟求剑", lesson(player));
        dialog(player, DialogAudioNoPermissionFragment.class).getView().findViewById(R.id.iv_audio_no_permission_close).performClick();
        Ui.waitFor(() -> dialog(player, DialogAudioNoPermissionFragment.class) == null);

        // the same when the trial lesson ends and the list moves on
        Ui.idleFor(61000);
        Ui.waitFor(() -> dialog(player, DialogAudioNoPermissionFragment.class) != null && !play.isSelected());
        assertEquals("刻舟求剑", lesson(player));
    }

    private static String lesson(AudioLessonDetailPlayerActivity player) {
        return ((TextView) player.findViewById(R.id.tv_audio_player_lesson_name)).getText().toString();
    }

    private static DialogFragment dialog(AudioLessonDetailPlayerActivity player, Class<? extends DialogFragment> type) {
        for (Fragment fragment : player.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.isAdded() && fragment.getView() != null) {
                return (DialogFragment) fragment;
            }
        }
        return null;
    }
}
