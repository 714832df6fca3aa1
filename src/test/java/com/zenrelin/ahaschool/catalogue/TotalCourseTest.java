package com.zenrelin.ahaschool.catalogue;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.zenrelin.ahaschool.Ui;
import com.zenrelin.ahaschool.business.bean.CourseCategoryBean;
import com.zenrelin.ahaschool.view.activity.AttendClassActivity;
import com.zenrelin.ahaschool.view.activity.CourseDetailActivity;
import com.zenrelin.ahaschool.view.activity.HomeActivity;
import com.zenrelin.ahaschool.view.fragment.CourseListFragment;
import com.zenrelin.ahaschool.view.fragment.HomeCampusesTotalCourseFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The whole catalogue by category and age, and where a course click leads. The preset
 * account's child is 5, so its age category is 5-6; it owns course 101.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp") // a tall screen shows every row of the list
public class TotalCourseTest {

    private static final List<String> NAMES = Arrays.asList("奇妙科学实验室", "宇宙星空探秘", "趣味绘画启蒙",
            "小小音乐家", "英语儿歌乐园", "国学经典故事");

    private HomeActivity home;

    private void openTotalCourses(String mobile) {
        Screens.login(mobile);
        home = Screens.home();
        Ui.click(home, "全部课程");
        Ui.waitFor(() -> !courses("1").isEmpty());
    }

    @Test
    public void listsTheServersCoursesForTheCategoryAndAge() {
        openTotalCourses("13800138000");
        // every category, the child's age, by the server's order (most played first)
        assertEquals(Arrays.asList("英语儿歌乐园", "奇妙科学实验室", "宇宙星空探秘", "小小音乐家"), courses("1"));

        View total = Screens.fragments(home, HomeCampusesTotalCourseFragment.class).get(0).getView();
        Ui.click(total, "艺术启蒙");
        Ui.waitFor(() -> !courses("3").isEmpty());
        // the 3-4 painting course is out of the age category
        assertEquals(Arrays.asList("小小音乐家"), courses("3"));
    }

    @Test
    public void anOwnedCourseOpensAttendClass() {
        openTotalCourses("13800138000");
        Ui.click(page("1").getView(), "奇妙科学实验室");
        Intent owned = Ui.nextStarted(home);
        assertEquals(AttendClassActivity.class.getName(), owned.getComponent().getClassName());
        assertEquals("101", Screens.arguments(owned).getSerializable("argVideoGroupId"));
    }

    @Test
    public void aCourseNotOwnedOpensItsDetail() {
        // a new account owns no course
        openTotalCourses("13900000013");
        Ui.click(page("1").getView(), "奇妙科学实验室");
        Intent other = Ui.nextStarted(home);
        assertEquals(CourseDetailActivity.class.getName(), other.getComponent().getClassName());
        assertEquals("201", Screens.arguments(other).getString("argProductId"));
    }

    /** The list page of a category (1 all, 2 science, 3 art, 4 language). */
    private CourseListFragment page(String categoryId) {
        for (CourseListFragment page : Screens.fragments(home, CourseListFragment.class)) {
            CourseCategoryBean category = (CourseCategoryBean) page.getArguments().getSerializable("argCategoryBean");
            if (categoryId.equals(category.id)) {
                return page;
            }
        }
        return null;
    }

    /** The course names the list of a category page shows, in order. */
    private List<String> courses(String categoryId) {
        CourseListFragment page = page(categoryId);
        List<String> names = new ArrayList<>();
        if (page != null && page.getView() != null) {
            for (String text : Ui.texts(page.getView())) {
                if (NAMES.contains(text)) {
                    names.add(text);
                }
            }
        }
        return names;
    }
}
