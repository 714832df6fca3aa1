/*
 * Likes and collects a video in the short-video feed, then checks the stored result from two other
 * places. After both taps, the row shows the raised count and both icons selected. The collection
 * page, opened from the toolbar, lists that video and not another one. Opening the same link again
 * shows the feed with the count and icons as they were left.
 */
package com.zenrelin.ahaschool.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.Ui;
import com.zenrelin.ahaschool.framework.SchemeManager;
import com.zenrelin.ahaschool.view.activity.HomeActivity;
import com.zenrelin.ahaschool.view.activity.ShortVideoCollectActivity;
import com.zenrelin.ahaschool.view.activity.ShortVideoListActivity;
import com.zenrelin.ahaschool.view.widget.AhaschoolToolBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A like and a collect from the feed are stored by the server: "my collection" lists the
 * collected video, and the feed opened again shows the like.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class ShortVideoLikeCollectTest {

    @Before
    public void setUp() {
        // Passes Wi-Fi as the connection type to the shared media setup before each test.
        Media.setUp(ConnectivityManager.TYPE_WIFI);
    }

    @Test
    public void likeAndCollectAreKeptByTheServer() {
        Ui.login("13900000016");
        HomeActivity home = Ui.home();
        // Link type 114 with video 402 opens the feed. The same link is sent again at the end to
        // check what was stored.
        SchemeManager.process(home, "ahaschool://app?t=114&d=402");
        ShortVideoListActivity feed = Ui.follow(home, ShortVideoListActivity.class);
        // The feed fills in later, so the test waits for the title before it looks up the row.
        Ui.waitFor(() -> Ui.texts(feed).contains("纸杯也能飞上天"));
        View row = row(feed, "纸杯也能飞上天");
        TextView likes = row.findViewById(R.id.tv_short_video_thumb_count);
        // The server's starting like count for this video is 210.
        assertEquals("210", likes.getText().toString());

        row.findViewById(R.id.ll_short_video_thumb_container).performClick();
        row.findViewById(R.id.iv_short_video_collection_icon).performClick();
        // The count changes at once on the tap: 210 becomes 211.
        assertEquals("211", likes.getText().toString());
        assertTrue(row.findViewById(R.id.iv_short_video_list_thumb_icon).isSelected());
        assertTrue(row.findViewById(R.id.iv_short_video_collection_icon).isSelected());
        // Lets pending work run before leaving the feed, so the like and collect requests have
        // finished before they are read back.
        Ui.idleFor(500);

        ((AhaschoolToolBar) feed.findViewById(R.id.tool_bar)).getRightTextView().performClick();
        ShortVideoCollectActivity collected = Ui.follow(feed, ShortVideoCollectActivity.class);
        Ui.waitFor(() -> Ui.texts(collected).contains("纸杯也能飞上天"));
        // The other video in the feed was not collected, so it must not appear in the collection.
        assertFalse(Ui.texts(collected).contains("跟着鼓点拍拍手"));

        SchemeManager.process(home, "ahaschool://app?t=114&d=402");
        ShortVideoListActivity again = Ui.follow(home, ShortVideoListActivity.class);
        Ui.waitFor(() -> Ui.texts(again).contains("纸杯也能飞上天"));
        View rowAgain = row(again, "纸杯也能飞上天");
        // The feed is loaded again, so 211 here comes from the stored like, not from the earlier
        // tap on screen.
        assertEquals("211", ((TextView) rowAgain.findViewById(R.id.tv_short_video_thumb_count)).getText().toString());
        assertTrue(rowAgain.findViewById(R.id.iv_short_video_list_thumb_icon).isSelected());
        assertTrue(rowAgain.findViewById(R.id.iv_short_video_collection_icon).isSelected());
    }

    /** The feed's row (of the tab shown) that shows the video with this title. */
    static View row(ShortVideoListActivity feed, String title) {
        // Starts from the video's player and climbs to the view whose parent is the RecyclerView,
        // which is the list item. The player must sit inside a RecyclerView item for the climb to
        // stop.
        View player = ShortVideoPaywallTest.player(feed, title);
        View row = player;
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }
}
