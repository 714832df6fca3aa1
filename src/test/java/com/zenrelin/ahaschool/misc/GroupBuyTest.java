/*
 * Tests group buys across three entry points. The list from link type 111 shows the running group
 * buy. Its detail page shows two member places, the invite button, and a countdown that is still
 * running. The course page's "in progress" button opens the same state in a dialog, and an unknown
 * id (110 with 999) shows the server's message.
 */
package com.zenrelin.ahaschool.misc;

import com.zenrelin.ahaschool.personal.Screens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.Ui;
import com.zenrelin.ahaschool.view.activity.CourseDetailActivity;
import com.zenrelin.ahaschool.view.activity.GroupBuyDetailActivity;
import com.zenrelin.ahaschool.view.activity.GroupBuyManageActivity;
import com.zenrelin.ahaschool.view.activity.HomeActivity;
import com.zenrelin.ahaschool.view.fragment.DialogGroupBuyProgressingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The user's group buys (scheme 111), a group buy's members and state (scheme 110), and the
 * running one from the course page's bottom bar.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupBuyTest {

    @Test
    public void myGroupBuysListTheRunningOneAndItsDetailShowsMembersAndState() {
        Ui.login("13800138000");
        HomeActivity home = Screens.home(R.id.home_bottom_navigation_campuses);
        GroupBuyManageActivity manage = Screens.link(home, "t=111", GroupBuyManageActivity.class);
        Ui.waitFor(() -> Ui.texts(manage).contains("趣味绘画启蒙（含绘画礼盒）"));
        assertTrue(Ui.texts(manage).contains("拼课中"));

        // The list's rows sit in the inner RecyclerView of UltimateRecyclerView, so child 0 is the
        // first row.
        RecyclerView rows = ((UltimateRecyclerView) manage.findViewById(R.id.rv_group_course)).mRecyclerView;
        rows.getChildAt(0).performClick();
        GroupBuyDetailActivity detail = Ui.follow(manage, GroupBuyDetailActivity.class);
        // The status view is created only after the detail loads, so the test waits for it before
        // reading texts.
        Ui.waitFor(() -> detail.findViewById(R.id.tv_group_buy_detail_status_text) != null);
        // Lets the loaded data bind to the views before their texts are read.
        Ui.idleFor(100);
        List<String> texts = Ui.texts(detail);
        // The collected texts are the failure message, so a mismatch shows what the page held.
        assertTrue(texts.toString(), texts.containsAll(List.of("趣味绘画启蒙（含绘画礼盒）", "还差1人拼单成功")));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_group_buy_detail_button_invite).getVisibility());
        // While the group still needs a member, only the invite button shows and the go-watch
        // button is gone.
        assertEquals(View.GONE, detail.findViewById(R.id.ll_group_buy_detail_button_go_watch).getVisibility());
        // the group ends in 2030: the countdown runs
        assertNotEquals("00", ((TextView) detail.findViewById(R.id.tv_group_buy_left_time_hour)).getText().toString());
        // two places (group_min_num 2): the starter and one still open
        RecyclerView members = detail.findViewById(R.id.recycler_view);
        // One member has joined and one place is open, so the adapter holds 2 items.
        assertEquals(2, members.getAdapter().getItemCount());
    }

    @Test
    public void runningGroupBuyOpensFromTheCoursePage() {
        Ui.login("13800138000");
        HomeActivity home = Screens.home(R.id.home_bottom_navigation_campuses);
        // Course 103 has a running group buy, so its bottom bar shows the in-progress button.
        CourseDetailActivity course = Screens.link(home, "t=101&d=103", CourseDetailActivity.class);
        View progressing = course.findViewById(R.id.tv_buy_bottom_button_group_buy_progressing);
        Ui.waitFor(() -> progressing.isShown());
        progressing.performClick();
        Ui.idleFor(100);
        DialogGroupBuyProgressingFragment dialog = (DialogGroupBuyProgressingFragment) course.getSupportFragmentManager()
                .findFragmentByTag(DialogGroupBuyProgressingFragment.class.getName());
        // The dialog adds its child fragment after it opens, so the test waits for it before
        // reading the first one.
        Ui.waitFor(() -> !dialog.getChildFragmentManager().getFragments().isEmpty());
        Fragment state = dialog.getChildFragmentManager().getFragments().get(0);
        Ui.idleFor(100);
        assertEquals("还差1人拼单成功", ((TextView) state.getView().findViewById(R.id.tv_group_buy_detail_status_text)).getText().toString());
        assertEquals(View.VISIBLE, state.getView().findViewById(R.id.tv_group_buy_detail_button_invite).getVisibility());
    }

    @Test
    public void unknownGroupBuyShowsTheServersMessage() {
        Ui.login("13800138000");
        HomeActivity home = Screens.home(R.id.home_bottom_navigation_campuses);
        // Group buy 999 does not exist on the server, so the page shows the server's error
        // message.
        GroupBuyDetailActivity detail = Screens.link(home, "t=110&d=999", GroupBuyDetailActivity.class);
        Ui.waitFor(() -> Ui.texts(detail).contains("拼团不存在"));
    }
}
