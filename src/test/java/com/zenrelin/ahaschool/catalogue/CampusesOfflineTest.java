package com.zenrelin.ahaschool.catalogue;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.zenrelin.ahaschool.Ui;
import com.zenrelin.ahaschool.server.StubServer;
import com.zenrelin.ahaschool.view.activity.HomeActivity;
import com.zenrelin.ahaschool.view.fragment.DialogAgeCategorySelectFragment;
import com.zenrelin.ahaschool.view.fragment.HomeCampusesFeaturedCourseFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 12: the campuses data is kept in the meta table per age category and shown from there when
 * the server is down (this class stops the server).
 */
@RunWith(RobolectricTestRunner.class)
public class CampusesOfflineTest {

    @Test
    public void serverDownShowsTheDataCachedForTheChosenAgeCategory() {
        Screens.login("13800138000");
        // online: the child's category (5-6), then 7-9
        View featured = featured(Screens.home());
        assertNotNull(Screens.find(featured, "会跳舞的水滴"));
        chooseAge(featured, "7-9岁");
        Ui.waitFor(() -> Screens.find(featured, "会跳舞的水滴") == null);

        StubServer.stop();
        // a later start takes the child's category again and shows what was kept for it
        View offline = featured(Screens.home());
        assertNotNull(Screens.find(offline, "会跳舞的水滴"));
        assertNotNull(Screens.find(offline, "奇妙科学实验室"));
        // and for 7-9 what was kept for 7-9
        chooseAge(offline, "7-9岁");
        Ui.waitFor(() -> Screens.find(offline, "会跳舞的水滴") == null);
        assertNotNull(Screens.find(offline, "太阳有多大"));
    }

    private static View featured(HomeActivity home) {
        return Screens.fragments(home, HomeCampusesFeaturedCourseFragment.class).get(0).getView();
    }

    private static void chooseAge(View featured, String age) {
        Screens.click(featured, "5-6岁");
        HomeActivity home = (HomeActivity) featured.getContext();
        DialogAgeCategorySelectFragment dialog = Screens.dialog(home, DialogAgeCategorySelectFragment.class);
        Screens.click(dialog.getDialog().getWindow().getDecorView(), age);
    }
}
