package com.zenrelin.ahaschool.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.viewpager.widget.ViewPager;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.Ui;
import com.zenrelin.ahaschool.account.Steps;
import com.zenrelin.ahaschool.db.MetaTableManager;
import com.zenrelin.ahaschool.framework.App;
import com.zenrelin.ahaschool.framework.LoginManager;
import com.zenrelin.ahaschool.view.activity.CourseDetailActivity;
import com.zenrelin.ahaschool.view.activity.DispatchForwardActivity;
import com.zenrelin.ahaschool.view.activity.HomeActivity;
import com.zenrelin.ahaschool.view.activity.MyQaQuestionListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Deep links into the running app: the link handler opens the linked course, and the
 * scheme table's rules send a type that needs login to the study tab when signed out and an
 * unknown type to the campuses tab.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    private HomeActivity home;

    @Before
    public void appIsRunning() {
        LoginManager.clearLoginInfo(App.getInstance());
        // started before: the splash stored the version, home is open
        MetaTableManager.update("version", App.getInstance().getAppVersionName());
        home = Ui.start(HomeActivity.class, new Intent(App.getInstance(), HomeActivity.class));
        Steps.waitForText(home, "我的");
    }

    @Test
    public void courseLinkOpensCourseDetail() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("ahaschool://app?t=101&d=101"));
        ResolveInfo handler = App.getInstance().getPackageManager().resolveActivity(link, 0);
        assertEquals(DispatchForwardActivity.class.getName(), handler.activityInfo.name);

        Intent detail = open(link);
        assertEquals(CourseDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("101", detail.getBundleExtra("argumentBundleExtra").getString("argCourseId"));
        CourseDetailActivity course = Ui.start(CourseDetailActivity.class, detail);
        Steps.waitForText(course, "奇妙科学实验室");
    }

    @Test
    public void typeNeedingLoginOpensStudyTabWhenSignedOutAndItsPageWhenSignedIn() {
        Intent myQa = new Intent(Intent.ACTION_VIEW, Uri.parse("ahaschool://app?t=106"));
        Intent home = open(myQa);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(R.id.home_bottom_navigation_study, home.getBundleExtra("argumentBundleExtra").getInt(HomeActivity.ARG_CHECKED_TAB_ID));

        Ui.login("13800138000");
        assertEquals(MyQaQuestionListActivity.class.getName(), open(myQa).getComponent().getClassName());
    }

    @Test
    public void unknownTypeOpensCampusesTab() {
        Intent home = open(new Intent(Intent.ACTION_VIEW, Uri.parse("ahaschool://app?t=999&d=1")));
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(R.id.home_bottom_navigation_campuses, home.getBundleExtra("argumentBundleExtra").getInt(HomeActivity.ARG_CHECKED_TAB_ID));
    }

    /** A campuses sub-tab link (127: curious star) reaches the running home, which shows that tab. */
    @Test
    public void campusesSubTabLinkShowsItsTabInTheRunningHome() {
        Ui.waitFor(() -> home.findViewById(R.id.view_pager) != null);
        ViewPager campuses = home.findViewById(R.id.view_pager);
        assertSame(home, com.zenrelin.ahaschool.study.App.link("t=127", HomeActivity.class));
        Ui.waitFor(() -> campuses.getCurrentItem() == 2);
    }

    /** Delivers the link to its handler, as Android does, and returns the screen it opens. */
    static Intent open(Intent link) {
        Intent delivered = new Intent(link).setClass(App.getInstance(), DispatchForwardActivity.class);
        DispatchForwardActivity forward = Ui.start(DispatchForwardActivity.class, delivered);
        return Steps.nextStarted(forward);
    }
}
