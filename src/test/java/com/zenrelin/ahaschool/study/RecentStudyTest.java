/*
 * Opens the recent-study list through the t=124 link and walks the RecyclerView's laid-out
 * children in order. Each child becomes "day" when it holds the day-line text view, or else its
 * first text. The asserted list therefore fixes how day lines and course rows interleave. Tapping
 * a course then opens the class screen with that course's title first.
 */
package com.zenrelin.ahaschool.study;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.Ui;
import com.zenrelin.ahaschool.view.activity.AttendClassActivity;
import com.zenrelin.ahaschool.view.activity.RecentStudyCourseListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Recently studied courses (scheme 124), newest first under a line per day. */
@RunWith(RobolectricTestRunner.class)
public class RecentStudyTest {

    @Test
    public void recentStudyListsTheCoursesByDayAndOpensTheClass() {
        Ui.login("13800138000");
        Ui.home();
        RecentStudyCourseListActivity list = App.link("t=124", RecentStudyCourseListActivity.class);
        Ui.waitFor(() -> Ui.texts(list).contains("小小音乐家"));
        // 101 was last studied on 16 December, 104 on 1 December: each under its own day line
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        List<String> order = new ArrayList<>();
        // Only children laid out on screen are visited, so this relies on all four rows fitting.
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            // findViewById returns null for course rows, which lack the day-line view.
            boolean dayLine = row.findViewById(R.id.tv_recent_study_time_line_text) != null;
            order.add(dayLine ? "day" : Ui.texts(row).get(0));
        }
        assertEquals(List.of("day", "奇妙科学实验室", "day", "小小音乐家"), order);

        Ui.click(list, "小小音乐家");
        AttendClassActivity attend = Ui.follow(list, AttendClassActivity.class);
        Ui.waitFor(() -> Ui.texts(attend).contains("继续学习"));
        // The course title is expected as the class screen's first text.
        assertEquals("小小音乐家", Ui.texts(attend).get(0));
    }
}
