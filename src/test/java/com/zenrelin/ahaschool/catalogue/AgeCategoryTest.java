package com.zenrelin.ahaschool.catalogue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.Ui;
import com.zenrelin.ahaschool.db.SharedPreferenceManager;
import com.zenrelin.ahaschool.view.activity.HomeActivity;
import com.zenrelin.ahaschool.view.fragment.DialogAgeCategorySelectFragment;
import com.zenrelin.ahaschool.view.fragment.HomeCampusesFeaturedCourseFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Choosing an age category on the campuses tab stores it and reloads the tab's data for
 * it. The preset account's child is 5 (category 5-6).
 */
@RunWith(RobolectricTestRunner.class)
public class AgeCategoryTest {

    @Test
    public void chosenAgeCategoryIsStoredAndTheDataReloadedForIt() {
        Screens.login("13800138000");
        HomeActivity home = Screens.home();
        View featured = Screens.fragments(home, HomeCampusesFeaturedCourseFragment.class).get(0).getView();
        assertNotNull(Ui.find(featured, "会跳舞的水滴"));

        Ui.click(featured, "5-6岁");
        DialogAgeCategorySelectFragment dialog = Screens.dialog(home, DialogAgeCategorySelectFragment.class);
        Ui.click(dialog.getDialog().getWindow().getDecorView(), "7-9岁");

        assertEquals("3", SharedPreferenceManager.getString(home, "homeCampusesAgeCategoryId"));
        // the daily lessons come again from the server, for 7-9 only the 5-9 course's
        Ui.waitFor(() -> Ui.find(featured, "会跳舞的水滴") == null);
        assertNotNull(Ui.find(featured, "太阳有多大"));
        assertNotNull(Ui.find(featured.findViewById(R.id.view_home_campuses_featured_course_search_filter_container), "7-9岁"));
        assertNull(Screens.dialog(home, DialogAgeCategorySelectFragment.class));
    }
}
