/*
 * Drives the study plan through its screens in three tests, each logging in its own preset user
 * and waiting on visible text before asserting, since screens load asynchronously. The first
 * follows a user without a plan from the study tab's invitation through child info, interest
 * labels and recommended courses, and back to the study tab. The second adds and removes courses
 * on the t=113 list and checks the plan then shown by t=123. The third checks that a finished
 * course leaves the plan list for the completed screen, and deletes a course through a row's menu.
 */
package com.zenrelin.ahaschool.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.Ui;
import com.zenrelin.ahaschool.view.activity.HomeActivity;
import com.zenrelin.ahaschool.view.activity.StudyPlanAddCourseListActivity;
import com.zenrelin.ahaschool.view.activity.StudyPlanCompletedActivity;
import com.zenrelin.ahaschool.view.activity.StudyPlanListActivity;
import com.zenrelin.ahaschool.view.activity.StudyPlanEditChildInfoActivity;
import com.zenrelin.ahaschool.view.activity.StudyPlanEditInterestLabelActivity;
import com.zenrelin.ahaschool.view.activity.StudyPlanRecommendCourseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The study plan. */
@RunWith(RobolectricTestRunner.class)
public class StudyPlanTest {

    @Test
    public void openingAPlanFromTheStudyTab() {
        Ui.login("13900000041");
        HomeActivity home = Ui.home();
        home.findViewById(R.id.home_bottom_navigation_study).performClick();
        Ui.waitFor(() -> Ui.texts(home).contains("开启学习计划"));
        Ui.click(home, "开启学习计划");

        StudyPlanEditChildInfoActivity child = Ui.follow(home, StudyPlanEditChildInfoActivity.class);
        // Save stays disabled until a sex is chosen; after tapping the boy option it goes through.
        assertFalse(child.findViewById(R.id.tv_save).isEnabled());
        child.findViewById(R.id.cl_choose_sex_boy_container).performClick();
        child.findViewById(R.id.tv_save).performClick();

        StudyPlanEditInterestLabelActivity labels = Ui.follow(child, StudyPlanEditInterestLabelActivity.class);
        Ui.waitFor(() -> Ui.texts(labels).contains("科学"));
        ViewGroup tags = labels.findViewById(R.id.flow_layout);
        TextView count = labels.findViewById(R.id.tv_choose_label_num);
        for (int i = 0; i < 4; i++) {
            // Four picks are one short of the minimum of five, so save stays disabled and the
            // counter still shows its prompt.
            tags.getChildAt(i).performClick();
        }
        assertFalse(labels.findViewById(R.id.tv_save).isEnabled());
        assertEquals("请至少选择5个兴趣", count.getText().toString());
        // all twelve tapped: ten are taken, the rest refused
        for (int i = 4; i < tags.getChildCount(); i++) {
            tags.getChildAt(i).performClick();
        }
        assertEquals(12, tags.getChildCount());
        assertEquals("已选择10个兴趣", count.getText().toString());
        // With twelve tags and a cap of ten, taps eleven and twelve are refused with this toast,
        // and the counter stops at ten.
        assertEquals("最多只能选择10个兴趣", ShadowToast.getTextOfLatestToast());
        labels.findViewById(R.id.tv_save).performClick();
        // Save starts the next screen asynchronously, so the test waits until an activity start is
        // recorded before following it.
        Ui.waitFor(() -> shadowOf(labels).peekNextStartedActivity() != null);

        StudyPlanRecommendCourseActivity recommend = Ui.follow(labels, StudyPlanRecommendCourseActivity.class);
        // a boy of 8 (the picker's first age) whose interests span all three categories: the boys'
        // guide, the courses for 8
        Ui.waitFor(() -> Ui.texts(recommend).contains("国学经典故事"));
        List<String> texts = Ui.texts(recommend);
        // The guide text is matched exactly, leading and trailing spaces included.
        assertEquals(" 男孩子好奇心强，推荐先从科学实验开始 ", texts.get(0));
        assertTrue(texts.contains("宇宙星空探秘"));
        // A course left out of the recommendations for this age, although the user's interests
        // cover science.
        assertFalse(texts.contains("奇妙科学实验室"));

        // the study tab now shows the open plan (still without courses) instead of the invitation
        recommend.findViewById(R.id.tv_study).performClick();
        HomeActivity study = Ui.follow(recommend, HomeActivity.class);
        // Waiting on the plan heading, then asserting the invitation is gone, shows that the tab
        // reloaded with the new plan.
        Ui.waitFor(() -> Ui.texts(study).contains("我的学习计划"));
        assertFalse(Ui.texts(study).contains("开启学习计划"));
    }

    /** Adding goes at once; removing asks first, and cancelling keeps the course. */
    @Test
    public void addingAndRemovingPlanCourses() {
        Ui.login("13800138000");
        Ui.home();
        StudyPlanAddCourseListActivity add = App.link("t=113", StudyPlanAddCourseListActivity.class);
        Ui.waitFor(() -> Ui.texts(add).contains("宇宙星空探秘"));
        View inPlan = App.row(add, "奇妙科学实验室").findViewById(R.id.tv_add_study_plan);
        View notInPlan = App.row(add, "宇宙星空探秘").findViewById(R.id.tv_add_study_plan);
        // The add button's selected state tells whether the course is already in the plan.
        assertTrue(inPlan.isSelected());
        assertFalse(notInPlan.isSelected());

        notInPlan.performClick();
        // The row is looked up again on each check rather than reusing notInPlan, so a rebound row
        // is still read.
        Ui.waitFor(() -> App.row(add, "宇宙星空探秘").findViewById(R.id.tv_add_study_plan).isSelected());

        App.row(add, "奇妙科学实验室").findViewById(R.id.tv_add_study_plan).performClick();
        // Cancelling must leave the course in the plan; idleFor gives any reload time to run
        // before the unchanged state is asserted.
        App.answerDialog(DialogInterface.BUTTON_NEGATIVE);
        Ui.idleFor(500);
        assertTrue(App.row(add, "奇妙科学实验室").findViewById(R.id.tv_add_study_plan).isSelected());
        App.row(add, "奇妙科学实验室").findViewById(R.id.tv_add_study_plan).performClick();
        App.answerDialog(DialogInterface.BUTTON_POSITIVE);
        // Confirming the dialog removes the course, which clears the button's selected state.
        Ui.waitFor(() -> !App.row(add, "奇妙科学实验室").findViewById(R.id.tv_add_study_plan).isSelected());

        // the plan the server now holds
        StudyPlanListActivity plan = App.link("t=123", StudyPlanListActivity.class);
        Ui.waitFor(() -> Ui.texts(plan).contains("宇宙星空探秘"));
        // Only the recycler view's texts are searched, so the course name shown elsewhere on the
        // screen is not counted.
        assertFalse(Ui.texts(plan.findViewById(R.id.recycler_view)).contains("奇妙科学实验室"));
    }

    /** The plan list drops finished courses (they show under completed) and deletes by its row menu. */
    @Test
    public void thePlanListWithItsCompletedCoursesAndDeleting() {
        // this preset user finished every lesson of 104; 103 is still in progress
        Ui.login("13800138009");
        Ui.home();
        StudyPlanListActivity plan = App.link("t=123", StudyPlanListActivity.class);
        Ui.waitFor(() -> Ui.texts(plan).contains("趣味绘画启蒙"));
        // Course 104, every lesson finished, is not listed although it belongs to the plan.
        assertFalse(Ui.texts(plan).contains("小小音乐家"));

        Ui.click(plan, "已完成的课程");
        StudyPlanCompletedActivity completed = Ui.follow(plan, StudyPlanCompletedActivity.class);
        Ui.waitFor(() -> Ui.texts(completed).contains("小小音乐家"));
        // The completed screen holds only finished courses, so the course still in progress is
        // absent.
        assertFalse(Ui.texts(completed).contains("趣味绘画启蒙"));

        // The plan activity is still alive behind the completed screen, so its row menu can be
        // used directly.
        Ui.click(App.row(plan, "趣味绘画启蒙"), "删除");
        App.answerDialog(DialogInterface.BUTTON_POSITIVE);
        // The empty-plan message appears once the deleted course was the last one left.
        Ui.waitFor(() -> Ui.texts(plan).contains("学习计划里还没有课程，快去添加吧"));
        assertFalse(Ui.texts(plan.findViewById(R.id.recycler_view)).contains("趣味绘画启蒙"));
    }
}
