package com.zenrelin.ahaschool.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.ConnectivityManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.Ui;
import com.zenrelin.ahaschool.framework.SchemeManager;
import com.zenrelin.ahaschool.view.activity.AttendClassActivity;
import com.zenrelin.ahaschool.view.activity.HomeActivity;
import com.zenrelin.ahaschool.view.activity.ShortVideoListActivity;
import com.zenrelin.ahaschool.view.widget.videoplayer.ShortVideoPlayer;
import com.zenrelin.ahaschool.view.widget.videoplayer.VideoController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/**
 * The short-video feed opened from a link shows the config's banner and tabs and the
 * server's videos, plays the linked one, brings its recommendations once it is well under way,
 * and for a course the user owns offers "go to course", which opens the course home.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class ShortVideoListTest {

    @Before
    public void setUp() {
        Media.setUp(ConnectivityManager.TYPE_WIFI);
    }

    @Test
    public void feedPlaysTheLinkedVideoRecommendsAndLeadsToTheCourse() {
        Ui.login("13800138000");
        HomeActivity home = Ui.home();
        SchemeManager.process(home, "ahaschool://app?t=114&d=401");
        ShortVideoListActivity feed = Ui.follow(home, ShortVideoListActivity.class);
        Ui.waitFor(() -> Ui.texts(feed).contains("一分钟看懂彩虹"));
        assertTrue(Ui.texts(feed).containsAll(Arrays.asList("全部", "科学", "艺术", "跟着鼓点拍拍手", "三种颜色变出一道彩虹", "纸杯也能飞上天")));
        RecyclerView banners = feed.findViewById(R.id.recycler_view);
        Ui.waitFor(() -> banners.getChildCount() == 1);

        // the linked video plays
        Media.surfaceReady();
        Ui.waitFor(() -> VideoController.getCurrentVideoPlayer() != null && VideoController.getCurrentVideoPlayer().currentState == 3);
        ShortVideoPlayer player = (ShortVideoPlayer) VideoController.getCurrentVideoPlayer();
        assertEquals("一分钟看懂彩虹", player.getMediaBean().title);

        // under way: its recommendations follow it, and "go to course" is offered
        RecyclerView row = (RecyclerView) ((View) player.getParent().getParent()).findViewById(R.id.rv_short_video_recommend);
        View more = player.findViewById(R.id.tv_short_video_player_course_guide_non_fullscreen_more);
        Ui.waitFor(() -> row.isShown() && Ui.texts(row).contains("纸杯也能飞上天") && more.isShown());
        more.performClick();
        AttendClassActivity course = Ui.follow(feed, AttendClassActivity.class);
        Ui.waitFor(() -> Ui.texts(course).contains("奇妙科学实验室"));
    }
}
