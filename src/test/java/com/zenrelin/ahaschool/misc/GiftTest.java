/*
 * Tests the gift button on the course player for two users. For the first user, the button brings
 * up the share dialog with the server's title and text, and choosing WeChat closes the dialog and
 * shows the "install WeChat first" toast. For the second user, on a free lesson of a course that
 * user does not own, the button gives only a toast and no dialog.
 */
package com.zenrelin.ahaschool.misc;

import com.zenrelin.ahaschool.personal.Screens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.TextView;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.Ui;
import com.zenrelin.ahaschool.view.activity.CourseVideoPlayActivity;
import com.zenrelin.ahaschool.view.activity.HomeActivity;
import com.zenrelin.ahaschool.view.fragment.DialogShareCourseFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The player's gift button gets the share from getCourseGiftShareUrl and hands it to the
 * WeChat share (not installed on this machine).
 */
@RunWith(RobolectricTestRunner.class)
public class GiftTest {

    @Test
    public void giftButtonShowsTheServersShareAndHandsItToWechat() {
        Ui.login("13800138000");
        HomeActivity home = Screens.home(R.id.home_bottom_navigation_campuses);
        // Link type 100 with lesson 10102 of course 101 opens the player. The gift button appears
        // only after the lesson loads.
        CourseVideoPlayActivity player = Screens.link(home, "t=100&d=10102&d2=101", CourseVideoPlayActivity.class);
        View gift = player.findViewById(R.id.tv_course_video_play_share);
        Ui.waitFor(gift::isShown);
        gift.performClick();
        // The fragment is added first and its view comes later, so the test waits for both.
        Ui.waitFor(() -> dialog(player) != null && dialog(player).getView() != null);
        View share = dialog(player).getView();
        assertEquals("乐乐妈妈送你一节好课", ((TextView) share.findViewById(R.id.tv_dialog_share_course_title)).getText().toString());
        assertEquals("《奇妙科学实验室》彩虹是怎么来的", ((TextView) share.findViewById(R.id.tv_dialog_share_course_content)).getText().toString());

        share.findViewById(R.id.tv_share_wechat).performClick();
        Ui.idleFor(100);
        assertEquals("请先安装微信", Screens.toast());
        // Choosing WeChat closes the share dialog, even though the share could not go out.
        assertNull(dialog(player));
    }

    @Test
    public void freeLessonOfACourseNotOwnedCannotBeGiven() {
        Ui.login("13900139005");
        HomeActivity home = Screens.home(R.id.home_bottom_navigation_campuses);
        // Lesson 10401 of course 104 is the free lesson that this user cannot give.
        CourseVideoPlayActivity player = Screens.link(home, "t=100&d=10401&d2=104", CourseVideoPlayActivity.class);
        View gift = player.findViewById(R.id.tv_course_video_play_share);
        Ui.waitFor(gift::isShown);
        gift.performClick();
        Ui.waitFor(() -> "该课程暂不支持赠送".equals(Screens.toast()));
        assertNull(dialog(player));
    }

    private static DialogShareCourseFragment dialog(CourseVideoPlayActivity player) {
        // Finds the dialog by its class name used as the tag. The result is null when the dialog
        // is not showing.
        return (DialogShareCourseFragment) player.getSupportFragmentManager().findFragmentByTag(DialogShareCourseFragment.class.getName());
    }
}
