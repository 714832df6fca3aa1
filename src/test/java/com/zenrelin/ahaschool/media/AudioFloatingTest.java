/*
 * One test follows the floating audio window through a playback session. Setup puts the phone on
 * WiFi, binds AudioService and grants overlay permission. The test starts an audio lesson from a
 * scheme link, moves to another screen, and finds the floating view among the views added to the
 * shadowed window manager. It then taps the view back to the player, opens the other screen again
 * and closes the window. The two helpers share one search: floatingViewOrNull scans the window
 * manager, and floatingView turns a miss into a test failure.
 */
package com.zenrelin.ahaschool.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.Ui;
import com.zenrelin.ahaschool.framework.SchemeManager;
import com.zenrelin.ahaschool.view.activity.AudioLessonDetailPlayerActivity;
import com.zenrelin.ahaschool.view.activity.CourseDetailActivity;
import com.zenrelin.ahaschool.view.activity.HomeActivity;
import com.zenrelin.ahaschool.view.widget.AudioFloatingView;
import com.zenrelin.ahaschool.view.widget.audioplayer.AudioBrowserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * While audio plays, the floating window shows over other screens with the lesson; a tap
 * returns to the player, and closing it stops playback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {MediaSessionBridge.Session.class, MediaSessionBridge.Controller.class, MediaSessionBridge.Controls.class})
public class AudioFloatingTest {

    // This runs before each test. It fixes the network and binds the service before any screen
    // asks for them.
    @Before
    public void setUp() {
        // WiFi keeps the mobile-data play tip, which AudioRulesTest shows, out of this flow.
        Media.setUp(ConnectivityManager.TYPE_WIFI);
        Media.audioService();
        // the user has let the app draw over other apps
        ShadowSettings.setCanDrawOverlays(true);
    }

    @Test
    public void floatingWindowFollowsPlaybackAndLeadsBackToThePlayer() {
        Ui.login("13900000013");
        HomeActivity home = Ui.home();
        // The link goes through the app's router from home, and Ui.follow picks up the activity it
        // started.
        SchemeManager.process(home, "ahaschool://app?t=129&d=301");
        AudioLessonDetailPlayerActivity player = Ui.follow(home, AudioLessonDetailPlayerActivity.class);
        // A selected play button is the playing state, and it must be reached before leaving the
        // player.
        Ui.waitFor(() -> player.findViewById(R.id.iv_audio_player_play).isSelected());

        // another screen: the window shows the playing lesson over it
        SchemeManager.process(home, "ahaschool://app?t=101&d=102");
        CourseDetailActivity detail = Ui.follow(home, CourseDetailActivity.class);
        // floatingView throws when no window is present, so this call also checks that the window
        // was added.
        AudioFloatingView floating = floatingView();
        assertEquals(View.VISIBLE, floating.getVisibility());
        assertEquals("小兔子找月亮", ((TextView) floating.findViewById(R.id.tv_audio_float_title)).getText().toString());

        // a tap opens the player on what plays
        floating.performClick();
        assertEquals(View.GONE, floating.getVisibility());
        // The player is followed from the detail screen, since the tap starts there.
        AudioLessonDetailPlayerActivity back = Ui.follow(detail, AudioLessonDetailPlayerActivity.class);
        Ui.waitFor(() -> ((TextView) back.findViewById(R.id.tv_audio_player_lesson_name)).getText().toString().equals("小兔子找月亮"));
        assertTrue(back.findViewById(R.id.iv_audio_player_play).isSelected());

        // shown again on a screen that allows it; closing it stops playback
        SchemeManager.process(home, "ahaschool://app?t=101&d=102");
        Ui.follow(home, CourseDetailActivity.class);
        // The window manager is searched anew rather than reusing the earlier reference, as the
        // window shown now may be a different view.
        assertEquals(View.VISIBLE, floatingView().getVisibility());
        floatingView().findViewById(R.id.iv_audio_float_close).performClick();
        // The wait ends only when the manager stops playing and the view has left the window
        // manager.
        Ui.waitFor(() -> !AudioBrowserManager.getInstance().isPlaying() && floatingViewOrNull() == null);
    }

    // Unlike floatingViewOrNull, this fails the test with an AssertionError rather than returning
    // null.
    private static AudioFloatingView floatingView() {
        AudioFloatingView view = floatingViewOrNull();
        if (view == null) {
            throw new AssertionError("no floating window");
        }
        return view;
    }

    // This reads the views added through the application's window manager shadow and returns the
    // first AudioFloatingView, or null if none is attached.
    private static AudioFloatingView floatingViewOrNull() {
        WindowManager windowManager = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        ShadowWindowManagerImpl shadow = Shadow.extract(windowManager);
        for (View view : shadow.getViews()) {
            if (view instanceof AudioFloatingView) {
                return (AudioFloatingView) view;
            }
        }
        return null;
    }
}
