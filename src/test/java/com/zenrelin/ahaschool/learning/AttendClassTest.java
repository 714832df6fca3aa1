package com.zenrelin.ahaschool.learning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zenrelin.ahaschool.Ui;
import com.zenrelin.ahaschool.db.CourseStudyTimeTableManager;
import com.zenrelin.ahaschool.view.activity.AttendClassActivity;
import com.zenrelin.ahaschool.view.activity.HomeActivity;
import com.zenrelin.ahaschool.view.fragment.DialogCourseLockFragment;
import com.zenrelin.ahaschool.view.fragment.DialogStarPosterFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Job 23: the course home of an owned course. */
@RunWith(RobolectricTestRunner.class)
public class AttendClassTest {

    @Test
    public void ownedCourseShowsItsDetailOutlineAndStars() {
        Ui.login("13800138000");
        HomeActivity home = Learning.home();
        long before = System.currentTimeMillis() / 1000;
        AttendClassActivity page = Learning.attendClass(home, "101");
        Ui.waitFor(() -> Ui.texts(page).contains("继续学习"));
        Ui.idleFor(2000);
        List<String> texts = Ui.texts(page);
        System.out.println("TEXTS " + texts);
        assertTrue(texts.contains("奇妙科学实验室"));
        assertTrue(texts.contains("第2节 彩虹是怎么来的"));
        Long opened = CourseStudyTimeTableManager.getValueByKey("101");
        assertNotNull(opened);
        assertTrue(opened >= before && opened <= System.currentTimeMillis() / 1000);
        // 4 of 12 stars: no poster
        assertNull(Learning.fragment(page, DialogStarPosterFragment.class));
        assertNull(Learning.fragment(page, DialogCourseLockFragment.class));
    }
}
