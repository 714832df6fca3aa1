package com.zenrelin.ahaschool.study;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.Ui;
import com.zenrelin.ahaschool.db.CourseStudyTimeTableManager;
import com.zenrelin.ahaschool.view.activity.AttendClassActivity;
import com.zenrelin.ahaschool.view.activity.MyCourseListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;

/** My courses (scheme 112) and its "new" badges. */
@RunWith(RobolectricTestRunner.class)
public class MyCourseListTest {

    private static final String UPDATED = "有更新";

    @Test
    public void myCoursesListsTheUsersCoursesAndOpensTheClass() {
        Ui.login("13800138000");
        Ui.home();
        MyCourseListActivity list = App.link("t=112", MyCourseListActivity.class);
        Ui.waitFor(() -> Ui.texts(list).contains("奇妙科学实验室"));
        assertTrue(Ui.texts(list).contains("小小音乐家"));
        // a course the other courses' list offers for sale is not the user's
        assertFalse(Ui.texts(list).contains("趣味绘画启蒙"));
        Ui.click(list, "奇妙科学实验室");
        AttendClassActivity attend = Ui.follow(list, AttendClassActivity.class);
        Ui.waitFor(() -> Ui.texts(attend).contains("继续学习"));
    }

    /** The sort and filter panels open over the list; their choices reload it. */
    @Test
    public void sortAndFilterPanelsReorderAndNarrowTheList() {
        Ui.login("13800138000");
        Ui.home();
        MyCourseListActivity list = App.link("t=112", MyCourseListActivity.class);
        Ui.waitFor(() -> Ui.texts(list).contains("小小音乐家"));

        list.findViewById(R.id.ll_course_sort).performClick();
        Ui.waitFor(() -> Ui.find(list, "最新购买") != null);
        Ui.click(list, "最新购买"); // course 104 was bought after 101
        Ui.waitFor(() -> Ui.texts(list).indexOf("小小音乐家") < Ui.texts(list).indexOf("奇妙科学实验室"));

        list.findViewById(R.id.ll_course_filter).performClick();
        Ui.waitFor(() -> Ui.find(list, "科学探索") != null);
        Ui.click(list, "科学探索");
        Ui.click(list, "确定");
        Ui.waitFor(() -> !Ui.texts(list).contains("小小音乐家"));
        assertTrue(Ui.texts(list).contains("奇妙科学实验室"));
    }

    /**
     * A course is new when it was updated after the user last opened it; a course seen for the
     * first time only records its update time. Opening the course clears the badge.
     */
    @Test
    public void aCourseUpdatedSinceTheUserLastOpenedItIsMarkedNew() throws Exception {
        Ui.login("13800138000");
        Ui.home();
        // the user opened course 101 on 1 December; its lesson 4 came on 10 December
        long opened = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2026-12-01 20:00:00").getTime() / 1000;
        CourseStudyTimeTableManager.update("101", opened);

        MyCourseListActivity list = App.link("t=112", MyCourseListActivity.class);
        Ui.waitFor(() -> Ui.texts(list).contains("小小音乐家"));
        assertTrue(Ui.texts(App.row(list, "奇妙科学实验室")).contains(UPDATED));
        // first seen: no badge
        assertFalse(Ui.texts(App.row(list, "小小音乐家")).contains(UPDATED));

        Ui.click(list, "奇妙科学实验室");
        Ui.idleFor(100);
        assertFalse(Ui.texts(App.row(list, "奇妙科学实验室")).contains(UPDATED));
        AttendClassActivity attend = Ui.follow(list, AttendClassActivity.class);
        Ui.waitFor(() -> Ui.texts(attend).contains("继续学习"));

        // opened now: neither course is new on the next visit
        MyCourseListActivity again = App.link("t=112", MyCourseListActivity.class);
        Ui.waitFor(() -> Ui.texts(again).contains("小小音乐家"));
        assertFalse(Ui.texts(App.row(again, "奇妙科学实验室")).contains(UPDATED));
        assertFalse(Ui.texts(App.row(again, "小小音乐家")).contains(UPDATED));
    }
}
