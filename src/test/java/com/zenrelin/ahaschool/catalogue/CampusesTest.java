package com.zenrelin.ahaschool.catalogue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.Ui;
import com.zenrelin.ahaschool.view.activity.HomeActivity;
import com.zenrelin.ahaschool.view.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The campuses tab and booking, for a visitor who is not logged in.
 */
@RunWith(RobolectricTestRunner.class)
public class CampusesTest {

    @Test
    public void featuredTabShowsTheServersSections() {
        HomeActivity home = Screens.home();
        List<String> texts = Ui.texts(home);
        // filter bar with the config's search word, hot entrances
        assertTrue(texts.contains("科学实验"));
        assertTrue(texts.contains("爆款榜单"));
        // daily video, subject, booking, login guide and recommended courses from the server
        assertTrue(texts.contains("来自《奇妙科学实验室》第1节"));
        assertTrue(texts.contains("艺术小达人"));
        assertTrue(texts.contains("03月01日开课"));
        assertTrue(texts.contains("立即登录"));
        assertTrue(texts.contains("奇妙科学实验室"));
        // banner and billboard are pictures: their sections are shown
        assertEquals(View.VISIBLE, home.findViewById(R.id.view_home_campuses_course_banner_container).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.view_home_campuses_billboard_container).getVisibility());
        // the visitor-gift dialog is off in the server's config
        assertTrue(Screens.dialogs(home).isEmpty());
    }

    @Test
    public void bookingAsksAVisitorToLogIn() {
        HomeActivity home = Screens.home();
        Ui.click(home, "立即预约");
        assertEquals(LoginActivity.class.getName(), Screens.nextStartedName(home));
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertNotNull(Ui.find(home, "立即预约"));
    }
}
