/*
 * Exercises the home screen against the server's answers: the signed-out tab bar and the content
 * each of its three tabs shows, the update dialog offered when the installed version code is
 * lowered below the server's release, its absence otherwise, and the user info loaded again when
 * home comes back to the foreground. Each test starts home itself; the tab test signs out first
 * and the resume test signs in first.
 */
package com.zenrelin.ahaschool.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.Ui;
import com.zenrelin.ahaschool.account.Steps;
import com.zenrelin.ahaschool.business.request.UpdateUserInfoRequest;
import com.zenrelin.ahaschool.framework.App;
import com.zenrelin.ahaschool.framework.LoginManager;
import com.zenrelin.ahaschool.framework.UserInfoManager;
import com.zenrelin.ahaschool.net.Api;
import com.zenrelin.ahaschool.view.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The home shell: three tabs once the course config is there, switching between them, the
 * update dialog when the server has a newer release, and the user refreshed on resume.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void homeBuildsThreeTabsAndSwitchesBetweenThem() {
        // Signing out makes the personal tab show the guest text checked below.
        LoginManager.clearLoginInfo(App.getInstance());
        HomeActivity home = Ui.start(HomeActivity.class, new Intent(App.getInstance(), HomeActivity.class));
        BottomNavigationView tabs = home.findViewById(R.id.bottom_navigation_view);
        // The menu is counted only once the campuses tab is selected, so the count is taken after
        // the tab bar is filled.
        Ui.waitFor(() -> tabs.getSelectedItemId() == R.id.home_bottom_navigation_campuses);
        assertEquals(3, tabs.getMenu().size());
        Steps.waitForText(home, "精彩活动");

        home.findViewById(R.id.home_bottom_navigation_personal).performClick();
        assertEquals(R.id.home_bottom_navigation_personal, tabs.getSelectedItemId());
        Steps.waitForText(home, "游客");
        // The campuses text is gone after switching, so the new tab replaces the old one's
        // content.
        assertFalse(Ui.texts(home).contains("精彩活动"));

        home.findViewById(R.id.home_bottom_navigation_study).performClick();
        assertEquals(R.id.home_bottom_navigation_study, tabs.getSelectedItemId());
        Steps.waitForText(home, "开启学习计划");
        assertFalse(Ui.texts(home).contains("关于我们"));
    }

    @Test
    public void updateDialogShowsWhenServerHasNewerVersion() {
        // this install is older than the release the server offers
        shadowOf(App.getInstance().getPackageManager()).getInternalMutablePackageInfo(App.getInstance().getPackageName()).versionCode = 0;
        // Setting the installed versionCode to 0 before home starts is what makes the server's
        // release count as newer.
        HomeActivity home = Ui.start(HomeActivity.class, new Intent(App.getInstance(), HomeActivity.class));
        Ui.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The release notes fill the dialog's standard message view, one line per item.
        assertEquals("1. 优化课程播放体验\n2. 修复已知问题", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertTrue(Ui.texts(dialog.getWindow().getDecorView()).contains("发现新版本"));
        dialog.dismiss();
        home.finish();
    }

    @Test
    public void noUpdateDialogWhenAppIsCurrent() {
        HomeActivity home = Ui.start(HomeActivity.class, new Intent(App.getInstance(), HomeActivity.class));
        Steps.waitForText(home, "精彩活动");
        // The extra wait gives a late update check time to show its dialog before its absence is
        // asserted.
        Steps.settle(1000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Some other dialog may be open, so only the update title is ruled out, not every dialog.
        assertTrue(dialog == null || !Ui.texts(dialog.getWindow().getDecorView()).contains("发现新版本"));
    }

    @Test
    public void resumeRefreshesTheSignedInUser() throws Exception {
        Ui.login("13800138000");
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, new Intent(App.getInstance(), HomeActivity.class)).setup();
        Steps.settle(500);
        // the name changes elsewhere (another device)
        UpdateUserInfoRequest rename = new UpdateUserInfoRequest();
        rename.name = "乐乐爸爸";
        // The rename goes straight to the server through the API, and code 0 is the success
        // answer; the cached user still holds the old name.
        assertEquals(0, Api.getService().updateUserInfo(rename).execute().body().code);
        assertEquals("乐乐妈妈", UserInfoManager.getInstance().getUserInfo().name);

        // Taking the controller through pause, stop, restart, start and resume is what sets off
        // the reload that brings in the server's new name.
        home.pause().stop().restart().start().resume();
        Ui.waitFor(() -> "乐乐爸爸".equals(UserInfoManager.getInstance().getUserInfo().name));
    }
}
