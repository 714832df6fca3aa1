/*
 * Opens a course's assignment list directly through CommonPageExchange.goAssignmentListPage, with
 * the home screen wrapped in an AhaschoolHost and the course id as a string. For course 101, which
 * this account owns, each lesson row shows its exercise count and either a score or a not-done
 * mark. Lessons without exercises are left out, and tapping a row opens the lesson's work page in
 * WebActivity. For course 103, which was not bought, the list shows a refusal message.
 */
package com.zenrelin.ahaschool.qa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenrelin.ahaschool.Ui;
import com.zenrelin.ahaschool.base.AhaschoolHost;
import com.zenrelin.ahaschool.study.App;
import com.zenrelin.ahaschool.util.CommonPageExchange;
import com.zenrelin.ahaschool.view.activity.AssignmentListActivity;
import com.zenrelin.ahaschool.view.activity.HomeActivity;
import com.zenrelin.ahaschool.view.web.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * A course's assignments, opened through CommonPageExchange.goAssignmentListPage (the
 * app's only way there; the player's homework button opens the lesson's work page itself).
 */
@RunWith(RobolectricTestRunner.class)
public class AssignmentListTest {

    @Test
    public void assignmentsOfAnOwnedCourseWithTheirResults() {
        Ui.login("13800138000");
        HomeActivity home = Ui.home();
        CommonPageExchange.goAssignmentListPage(new AhaschoolHost(home), "101");
        AssignmentListActivity list = Ui.follow(home, AssignmentListActivity.class);
        // Rows come from the server, so the test waits for a lesson title before reading any row.
        Ui.waitFor(() -> Ui.texts(list).contains("彩虹是怎么来的"));
        // lessons with exercises only; lesson 1 done with all answers right, lesson 2 not done
        assertEquals(List.of("会跳舞的水滴", "共3题", "得分 100"), Ui.texts(App.row(list, "会跳舞的水滴")));
        // App.row finds the row holding the title, and its texts are compared in display order:
        // title, count, then result.
        assertEquals(List.of("彩虹是怎么来的", "共3题", "未完成"), Ui.texts(App.row(list, "彩虹是怎么来的")));
        assertFalse(Ui.texts(list).contains("吹不灭的蜡烛"));

        Ui.click(list, "彩虹是怎么来的");
        WebActivity work = Ui.follow(list, WebActivity.class);
        // The work page's URL ends with the lesson's own id, read from the "argumentUrl" key of
        // the argument bundle.
        assertTrue(work.getIntent().getBundleExtra("argumentBundleExtra").getString("argumentUrl").endsWith("web/work_10102"));
    }

    @Test
    public void assignmentsOfACourseNotBoughtAreRefused() {
        Ui.login("13800138000");
        HomeActivity home = Ui.home();
        CommonPageExchange.goAssignmentListPage(new AhaschoolHost(home), "103");
        AssignmentListActivity list = Ui.follow(home, AssignmentListActivity.class);
        // For a course not bought, the list shows "购买课程后才能查看作业" in place of rows.
        Ui.waitFor(() -> Ui.texts(list).contains("购买课程后才能查看作业"));
    }
}
