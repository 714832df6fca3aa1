/*
 * Tests the short-video paywall for a user who is not allowed past it. The first part checks that
 * a video linked to no course plays past 5000 ms with no offer shown. The second part starts a
 * course video and checks that it reaches state 5 at 3000 ms or later. Starting it again brings it
 * back to state 5 with the offer shown, before 5000 ms. The offer's subscribe button then opens
 * the membership web page with its tracking term. The player and find helpers locate a feed player
 * by its video title and are also used by the like test.
 */
package com.zenrelin.ahaschool.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.Ui;
import com.zenrelin.ahaschool.framework.SchemeManager;
import com.zenrelin.ahaschool.server.StubServer;
import com.zenrelin.ahaschool.view.activity.HomeActivity;
import com.zenrelin.ahaschool.view.activity.ShortVideoListActivity;
import com.zenrelin.ahaschool.view.web.WebActivity;
import com.zenrelin.ahaschool.view.widget.videoplayer.ShortVideoPlayer;
import com.zenrelin.ahaschool.view.widget.videoplayer.VideoController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The short-video paywall: for someone who neither owns the course nor is a member, a course's
 * video stops once well under way and offers membership; a video that is no course's plays on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class ShortVideoPaywallTest {

    @Before
    public void setUp() {
        Media.setUp(ConnectivityManager.TYPE_WIFI);
    }

    @Test
    public void courseVideoStopsBehindThePaywallOtherVideosPlayOn() {
        Ui.login("13900000015");
        HomeActivity home = Ui.home();
        // Video 404 is the one with no course behind it, so it starts as the feed's first player.
        SchemeManager.process(home, "ahaschool://app?t=114&d=404");
        ShortVideoListActivity feed = Ui.follow(home, ShortVideoListActivity.class);
        Ui.waitFor(() -> Ui.texts(feed).contains("跟着鼓点拍拍手"));

        // no course behind it: plays past the point where the paywall would come
        Media.surfaceReady();
        // 5000 ms is past the point where the course video is stopped, so reaching it shows this
        // video is not held back.
        Ui.waitFor(() -> VideoController.getCurrentVideoPlayer() != null && VideoController.getPosition() > 5000);
        ShortVideoPlayer free = (ShortVideoPlayer) VideoController.getCurrentVideoPlayer();
        assertEquals("跟着鼓点拍拍手", free.getMediaBean().title);
        assertEquals(3, free.currentState);
        assertFalse(free.findViewById(R.id.fl_short_video_player_subscribe_guide_container).isShown());

        // a course's video: stopped, the membership offer over it
        ShortVideoPlayer course = player(feed, "一分钟看懂彩虹");
        // Starting a second video makes it the current player, so the position checks below read
        // the course video.
        course.startButton.performClick();
        Media.surfaceReady();
        Ui.waitFor(() -> course.currentState == 5);
        // It is stopped only once under way, at 3000 ms or later, not at the start.
        assertTrue(VideoController.getPosition() >= 3000);
        // playing on is not possible: stopped again at once, the offer over it
        course.startButton.performClick();
        View paywall = course.findViewById(R.id.fl_short_video_player_subscribe_guide_container);
        Ui.waitFor(() -> paywall.isShown() && course.currentState == 5);
        // It stopped again before reaching 5000 ms, so starting it again did not get past the
        // paywall.
        assertTrue(VideoController.getPosition() < 5000);

        course.findViewById(R.id.tv_short_video_player_guide_subscribe).performClick();
        Intent web = shadowOf(feed).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        String url = web.getBundleExtra("argumentBundleExtra").getString("argumentUrl");
        // The URL is also passed as the failure message, so a failed check shows what was opened.
        assertTrue(url, url.startsWith(StubServer.url() + "web/member?") && url.contains("utm_term=app_WantKnowPage_Video_TobeMember"));
    }

    /** The list's player for the video with this title. */
    static ShortVideoPlayer player(Activity activity, String title) {
        // Searches the whole window, so the first matching player in child order wins.
        ShortVideoPlayer found = find(activity.getWindow().getDecorView(), title);
        if (found == null) {
            throw new AssertionError("no player for " + title);
        }
        return found;
    }

    private static ShortVideoPlayer find(View view, String title) {
        // Skips players that have no video bound yet, such as recycled rows.
        if (view instanceof ShortVideoPlayer && ((ShortVideoPlayer) view).getMediaBean() != null
                && title.equals(((ShortVideoPlayer) view).getMediaBean().title)) {
            return (ShortVideoPlayer) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ShortVideoPlayer found = find(((ViewGroup) view).getChildAt(i), title);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
