package com.zenrelin.ahaschool.learning;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zenrelin.ahaschool.Ui;
import com.zenrelin.ahaschool.view.activity.CourseVideoPlayActivity;
import com.zenrelin.ahaschool.view.activity.HomeActivity;
import com.zenrelin.ahaschool.view.fragment.VideoPointExtendedFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The room's knowledge points in their tab, and a point opened in the extended view. (The
 * points carry no time in the app's data, so nothing seeks the player from them.)
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPointTest {

    @Test
    public void theRoomsPointsAreListedAndOneOpensInTheExtendedView() {
        Ui.login("13800138000");
        HomeActivity home = Learning.home();
        CourseVideoPlayActivity room = Learning.room(home, "10101", "101");
        Ui.waitFor(() -> Ui.texts(room).contains("表面张力"));
        assertTrue(Ui.texts(room).contains("水的表面像一层薄薄的膜，可以托住轻的东西。"));

        Ui.click(room.getWindow().getDecorView(), "表面张力");
        Ui.idleFor(1000);
        VideoPointExtendedFragment extended = Learning.fragment(room, VideoPointExtendedFragment.class);
        assertNotNull(extended);
        assertTrue(Ui.texts(extended.getView()).contains("表面张力"));
        assertTrue(Ui.texts(extended.getView()).contains("水的表面像一层薄薄的膜，可以托住轻的东西。"));
    }
}
