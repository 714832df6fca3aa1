package com.zenrelin.ahaschool.catalogue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.Ui;
import com.zenrelin.ahaschool.view.activity.HomeActivity;
import com.zenrelin.ahaschool.view.activity.ShortVideoListActivity;
import com.zenrelin.ahaschool.view.web.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The curious-star tab shows the server's short videos, classmates' topics and
 * activities; its items open their pages.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp")
public class CuriousStarTest {

    @Test
    public void showsTheServersItemsWhichOpenTheirPages() {
        HomeActivity home = Screens.home();
        Ui.click(home, "好奇星");
        List<String> texts = Ui.texts(home);
        assertTrue(texts.contains("一分钟看懂彩虹"));
        assertTrue(texts.contains("今天你做实验了吗"));

        // a classmates' topic opens its web page, marked as coming from the classmates section
        Ui.click(home.findViewById(R.id.view_home_campuses_curious_star_classmate_container), "今天你做实验了吗");
        Intent topic = Ui.nextStarted(home);
        assertEquals(WebActivity.class.getName(), topic.getComponent().getClassName());
        String topicUrl = Screens.arguments(topic).getString("argumentUrl");
        assertTrue(topicUrl, topicUrl.contains("web/topic_1") && topicUrl.contains("utm_source=tongxueshuo"));

        // an activity picture opens the activity's page
        RecyclerView activities = home.findViewById(R.id.view_home_campuses_curious_star_activities_container)
                .findViewById(R.id.recycler_view);
        activities.getChildAt(1).performClick();
        Intent activity = Ui.nextStarted(home);
        assertEquals(WebActivity.class.getName(), activity.getComponent().getClassName());
        assertTrue(Screens.arguments(activity).getString("argumentUrl").endsWith("web/star_rank"));

        // a short video opens the short-video feed on it
        Ui.click(home.findViewById(R.id.view_home_campuses_curious_star_video_container), "纸杯也能飞上天");
        Intent video = Ui.nextStarted(home);
        assertEquals(ShortVideoListActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("402", Screens.arguments(video).getString("argSelectedVideoId"));
    }
}
