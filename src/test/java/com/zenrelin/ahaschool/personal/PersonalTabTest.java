/*
 * Logs in as a member and checks that the personal tab shows the child's nickname, gender, age and
 * the membership's expiry, with the member container in place of the non-member one. It then
 * clicks five entries one after another and checks that each starts its own screen. Every click
 * goes to views of the home screen, so each entry is tried from the same tab.
 */
package com.zenrelin.ahaschool.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.Ui;
import com.zenrelin.ahaschool.view.activity.AboutUsActivity;
import com.zenrelin.ahaschool.view.activity.DownloadCourseListActivity;
import com.zenrelin.ahaschool.view.activity.EditProfileActivity;
import com.zenrelin.ahaschool.view.activity.HomeActivity;
import com.zenrelin.ahaschool.view.activity.ParentsCenterActivity;
import com.zenrelin.ahaschool.view.web.CustomerServiceWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The personal tab shows the child and the membership from getUserInfo and opens its
 * entries.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalTabTest {

    @Test
    public void memberSeesChildAndMembershipAndEachEntryOpensItsScreen() {
        Ui.login("13800138000");
        HomeActivity home = Screens.home(R.id.home_bottom_navigation_personal);

        List<String> texts = Ui.texts(home);
        // The text list goes in as the failure message so a miss shows what the tab did display.
        assertTrue(texts.toString(), texts.containsAll(List.of("乐乐", "男孩", "5岁", "2030年12月31日到期")));
        assertEquals(View.VISIBLE, home.findViewById(R.id.view_membership_info_container).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.view_non_membership_info_container).getVisibility());

        // The clicks stay on home after each follow, so the order of entries does not matter.
        home.findViewById(R.id.tv_profile_set).performClick();
        Ui.follow(home, EditProfileActivity.class);
        home.findViewById(R.id.rl_profile_download).performClick();
        Ui.follow(home, DownloadCourseListActivity.class);
        home.findViewById(R.id.tv_customer_service).performClick();
        Ui.follow(home, CustomerServiceWebActivity.class);
        home.findViewById(R.id.tv_profile_parent_center).performClick();
        Ui.follow(home, ParentsCenterActivity.class);
        home.findViewById(R.id.tv_profile_about_us).performClick();
        Ui.follow(home, AboutUsActivity.class);
    }
}
