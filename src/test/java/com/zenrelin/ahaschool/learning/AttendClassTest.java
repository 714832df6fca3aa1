/*
 * Each test logs in, opens a course home with Learning.attendClass, and checks what the page shows
 * through Ui.texts and which dialog fragment Learning.fragment finds. The phone number given to
 * Ui.login picks the account. The first and last tests rely on course 101 having a different star
 * count for each of their accounts. Absence of the star poster can only be shown after a fixed
 * idle, so those checks wait first and then assert null.
 */
package com.zenrelin.ahaschool.learning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ExpandableListView;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.Ui;
import com.zenrelin.ahaschool.db.CourseStudyTimeTableManager;
import com.zenrelin.ahaschool.view.activity.AttendClassActivity;
import com.zenrelin.ahaschool.view.activity.CourseVideoPlayActivity;
import com.zenrelin.ahaschool.view.activity.HomeActivity;
import com.zenrelin.ahaschool.view.fragment.DialogCourseLockFragment;
import com.zenrelin.ahaschool.view.fragment.DialogStarPosterFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The course home of an owned course (scheme 115, as from My courses). */
@RunWith(RobolectricTestRunner.class)
public class AttendClassTest {

    @Test
    public void ownedCourseShowsItsDetailOutlineAndStoresWhenItWasOpened() {
        Ui.login("13800138000");
        HomeActivity home = Learning.home();
        // Taken in seconds, like the stored value, and before the page opens; if before is 1000
        // and the check runs at 1002, the stored time must lie between 1000 and 1002.
        long before = System.currentTimeMillis() / 1000;
        AttendClassActivity page = Learning.attendClass(home, "101");
        Ui.waitFor(() -> Ui.texts(page).contains("继续学习"));
        List<String> texts = Ui.texts(page);
        assertTrue(texts.contains("奇妙科学实验室"));
        assertTrue(texts.contains("每节课准备好白纸、水杯和彩色笔，和孩子一起动手吧。，共4节"));
        // stars: 3 + 1 of the course's 12
        assertTrue(texts.contains("4"));
        // The total is a separate text from the earned count.
        assertTrue(texts.contains("/12"));
        // the outline opens on its first chapter; the last lesson looked at is offered
        assertTrue(texts.contains("一：第一章 水的秘密"));
        assertTrue(texts.contains("第1节 会跳舞的水滴"));
        assertTrue(texts.contains("第2节 彩虹是怎么来的"));
        assertTrue(texts.contains("二：第二章 空气的力量"));
        Long opened = CourseStudyTimeTableManager.getValueByKey("101");
        assertTrue(opened >= before && opened <= System.currentTimeMillis() / 1000);
        // not all stars yet: no star poster
        Ui.idleFor(2000);
        assertNull(Learning.fragment(page, DialogStarPosterFragment.class));

        // a lesson of the outline opens its room
        ExpandableListView outline = page.findViewById(R.id.expandable_list_view);
        for (int i = 0; i < outline.getChildCount(); i++) {
            if (Ui.texts(outline.getChildAt(i)).contains("第1节 会跳舞的水滴")) {
                // performItemClick takes an adapter position, and only the visible children are
                // walked, so the row must be on screen and its position is the first visible one
                // plus i.
                int position = outline.getFirstVisiblePosition() + i;
                outline.performItemClick(outline.getChildAt(i), position, outline.getItemIdAtPosition(position));
            }
        }
        CourseVideoPlayActivity room = Ui.follow(page, CourseVideoPlayActivity.class);
        Ui.waitFor(() -> Ui.texts(room).contains("会跳舞的水滴"));
    }

    @Test
    public void aParentLockedCourseShowsTheLockAndClosesWithIt() {
        Ui.login("13800138000");
        HomeActivity home = Learning.home();
        AttendClassActivity page = Learning.attendClass(home, "104");
        Ui.waitFor(() -> Learning.fragment(page, DialogCourseLockFragment.class) != null);
        DialogCourseLockFragment lock = Learning.fragment(page, DialogCourseLockFragment.class);
        // On the lock dialog, tapping this text closes the dialog and the page behind it.
        lock.getDialog().findViewById(R.id.text_view).performClick();
        // Gives the finish time to happen before isFinishing is checked.
        Ui.idleFor(500);
        assertTrue(page.isFinishing());
    }

    @Test
    public void allStarsOfTheCourseBringTheStarPosterOnce() {
        // This account holds all 12 stars of course 101, as the texts check below shows.
        Ui.login("13900139000");
        HomeActivity home = Learning.home();
        AttendClassActivity page = Learning.attendClass(home, "101");
        Ui.waitFor(() -> Learning.fragment(page, DialogStarPosterFragment.class) != null);
        assertTrue(Ui.texts(page).contains("12"));
        page.finish();

        // the server was told it was shown
        AttendClassActivity again = Learning.attendClass(home, "101");
        Ui.waitFor(() -> Ui.texts(again).contains("继续学习"));
        // A longer wait than in the first test, so a second poster would have time to show before
        // its absence is asserted.
        Ui.idleFor(3000);
        assertNull(Learning.fragment(again, DialogStarPosterFragment.class));
    }
}
