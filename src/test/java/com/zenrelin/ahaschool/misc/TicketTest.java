/*
 * Checks that spending a single-lesson ticket moves it from the unused tab to the used tab, and
 * that a user with no tickets is sent to the explanation page instead. Each test logs in, opens
 * home on the campuses tab, and reaches the ticket list and the course player through link strings
 * whose t value selects the screen. The tab helper reads the texts of one ViewPager page, so
 * assertions check which tab holds the ticket line instead of counting rows.
 */
package com.zenrelin.ahaschool.misc;

import com.zenrelin.ahaschool.personal.Screens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.Ui;
import com.zenrelin.ahaschool.view.activity.CourseVideoPlayActivity;
import com.zenrelin.ahaschool.view.activity.HomeActivity;
import com.zenrelin.ahaschool.view.activity.MyTicketActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Tickets by state (scheme 118); a ticket spent in the player (exchangeCourseVideo) unlocks
 * the lesson and shows as used.
 */
@RunWith(RobolectricTestRunner.class)
public class TicketTest {

    /**
     * Text of the ticket row; tests look for it in a tab rather than count rows.
     */
    private static final String TICKET = "单课兑换券：可兑换任意一门单课";

    @Test
    public void ticketSpentInThePlayerUnlocksTheLessonAndShowsAsUsed() {
        Ui.login("13800138000");
        HomeActivity home = Screens.home(R.id.home_bottom_navigation_campuses);
        MyTicketActivity tickets = Screens.link(home, "t=118", MyTicketActivity.class);
        // The list loads asynchronously, so the test waits for the unused tab first; checking the
        // used tab before that could pass on an empty page.
        Ui.waitFor(() -> tab(tickets, 0).contains(TICKET));
        assertTrue(!tab(tickets, 1).contains(TICKET));

        // a paid lesson of a course the user does not own
        CourseVideoPlayActivity player = Screens.link(home, "t=100&d=10302&d2=103", CourseVideoPlayActivity.class);
        View ticketPanel = player.findViewById(R.id.ll_course_video_play_use_ticket_container);
        TextView exchange = player.findViewById(R.id.tv_course_video_play_ticket_exchange);
        // Both views are fetched once and then polled, because the player shows the exchange
        // action only after it learns the user holds a ticket.
        Ui.waitFor(() -> ticketPanel.isShown() && "立即兑换".equals(exchange.getText().toString()));
        assertEquals("你有1张体验券", ((TextView) player.findViewById(R.id.tv_course_video_play_ticket_count)).getText().toString());
        exchange.performClick();
        // The first click opens a confirmation AlertDialog; its positive button sends the
        // exchange, and a second dialog then reports success.
        Ui.waitFor(() -> Screens.dialog() instanceof AlertDialog && Screens.dialog().isShowing());
        ((AlertDialog) Screens.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Screens.dialog() now gives the success dialog; the null check covers the moment before
        // its message view exists.
        Ui.waitFor(() -> Screens.dialog().findViewById(android.R.id.message) != null
                && "兑换成功，现在就可以观看本课了".equals(((TextView) Screens.dialog().findViewById(android.R.id.message)).getText().toString()));
        ((AlertDialog) Screens.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The ticket panel hides once the lesson is unlocked.
        Ui.waitFor(() -> !ticketPanel.isShown());

        // A fresh ticket screen is opened so both tabs are loaded again after the exchange instead
        // of reusing the pages read before it.
        MyTicketActivity after = Screens.link(home, "t=118", MyTicketActivity.class);
        Ui.waitFor(() -> tab(after, 1).contains(TICKET));
        assertTrue(!tab(after, 0).contains(TICKET));
    }

    @Test
    public void withoutTicketsThePlayerExplainsHowToGetOne() {
        // This account holds no tickets, so the player offers the how-to-get label instead of the
        // redeem action.
        Ui.login("13900139004");
        HomeActivity home = Screens.home(R.id.home_bottom_navigation_campuses);
        CourseVideoPlayActivity player = Screens.link(home, "t=100&d=10302&d2=103", CourseVideoPlayActivity.class);
        View ticketPanel = player.findViewById(R.id.ll_course_video_play_use_ticket_container);
        Ui.waitFor(ticketPanel::isShown);
        // The extra idle gives the label time to settle after the panel shows, before its text is
        // read once without polling.
        Ui.idleFor(1000);
        TextView exchange = player.findViewById(R.id.tv_course_video_play_ticket_exchange);
        assertEquals("如何获得", exchange.getText().toString());
        exchange.performClick();
        // The click starts a screen whose bundle extra carries the title of the ticket explanation
        // page.
        assertEquals("体验券说明", Ui.nextStarted(player).getBundleExtra("argumentBundleExtra").getString("argumentTitle"));

        MyTicketActivity tickets = Screens.link(home, "t=118", MyTicketActivity.class);
        // With no tickets, the unused tab offers the same how-to-get text.
        Ui.waitFor(() -> tab(tickets, 0).contains("如何获得"));
    }

    /** What the tab's page shows (0 unused, 1 used, 2 expired). */
    private static List<String> tab(MyTicketActivity tickets, int position) {
        ViewPager pager = tickets.findViewById(R.id.view_pager);
        // The fragment the adapter gives for that position may have no view yet; then an empty
        // list is returned, so callers polling with waitFor keep waiting instead of failing.
        View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView();
        return page == null ? List.of() : Ui.texts(page);
    }
}
