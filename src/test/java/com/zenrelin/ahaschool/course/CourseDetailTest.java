/*
 * Opens course detail pages and checks what the server's data puts on them: the title, the buy
 * bar, the introduction web tab, the lesson outline and the lock dialog. Each test logs in before
 * Detail.open, because ownership and locks depend on the account.
 */
package com.zenrelin.ahaschool.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.Ui;
import com.zenrelin.ahaschool.catalogue.Screens;
import com.zenrelin.ahaschool.view.activity.CourseDetailActivity;
import com.zenrelin.ahaschool.view.activity.CourseVideoPlayActivity;
import com.zenrelin.ahaschool.view.fragment.CourseDetailCourseOutlineFragment;
import com.zenrelin.ahaschool.view.fragment.CourseDetailWebFragment;
import com.zenrelin.ahaschool.view.fragment.DialogCourseLockFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A course's detail page from the server, its outline and web tabs, a free lesson, and a
 * locked course.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseDetailTest {

    @Test
    public void showsTheServersDetailAndAFreeLessonOpensTheRoom() {
        // a new account owns nothing
        Screens.login("13900000018");
        CourseDetailActivity detail = Detail.open("101");
        // The title text includes the lesson count that the server sends with the course.
        assertEquals("奇妙科学实验室（全4课）", ((TextView) detail.findViewById(R.id.tv_course_title)).getText().toString());
        assertNotNull(Ui.find(detail, "课程大纲"));
        // on sale, group buying only for this product
        assertTrue(Detail.shows(detail, R.id.ll_buy_bottom_button_normal_group_container));
        assertFalse(Detail.shows(detail, R.id.ll_buy_bottom_button_normal_single_buy_container));

        // the introduction tab is the product's web page
        View intro = Screens.fragments(detail, CourseDetailWebFragment.class).get(0).getView();
        // loadedUrl searches the tab's view tree for the first WebView, and the wait lasts until
        // that WebView has loaded a URL.
        Ui.waitFor(() -> Screens.loadedUrl(intro) != null);
        assertTrue(Screens.loadedUrl(intro).endsWith("web/product_201_gift"));

        // the outline lists the lessons; the free first one opens its room
        View outline = Screens.fragments(detail, CourseDetailCourseOutlineFragment.class).get(0).getView();
        assertNotNull(Ui.find(outline, "2. 彩虹是怎么来的"));
        ExpandableListView lessons = outline.findViewById(R.id.expandable_list_view);
        View free = Ui.find(outline, "1. 会跳舞的水滴");
        int position = lessons.getPositionForView(free);
        // ExpandableListView's performItemClick needs the row's flat position and id, both derived
        // here from the row view found by its text.
        lessons.performItemClick(free, position, lessons.getItemIdAtPosition(position));
        Intent room = Ui.nextStarted(detail);
        assertEquals(CourseVideoPlayActivity.class.getName(), room.getComponent().getClassName());
        // The lesson room opens with its room number passed as the string 10101.
        assertEquals("10101", Screens.arguments(room).getString("argRoomNo"));
    }

    @Test
    public void aLockedCourseShowsOnlyTheLockDialog() {
        // the preset account has locked course 104
        Screens.login("13800138000");
        CourseDetailActivity detail = Detail.open("104");
        // Opening the locked course shows the lock dialog fragment.
        DialogCourseLockFragment lock = Screens.dialog(detail, DialogCourseLockFragment.class);
        assertNotNull(lock);
        lock.getDialog().findViewById(R.id.text_view).performClick();
        Ui.idleFor(500);
        // Clicking the dialog's text finishes the detail page, seen after a 500 ms idle.
        assertTrue(detail.isFinishing());
    }
}
