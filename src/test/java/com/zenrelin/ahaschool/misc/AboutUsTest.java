/*
 * Tests the About us screen. It checks the version text and that the agreement link opens its web
 * page. It then checks the update flow for both cases. When the installed version matches the
 * server's release, a "latest version" toast is shown and no dialog. When the installed version is
 * lowered, a dialog shows the release notes and its positive button opens the download page with
 * ACTION_VIEW.
 */
package com.zenrelin.ahaschool.misc;

import com.zenrelin.ahaschool.personal.Screens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.Ui;
import com.zenrelin.ahaschool.server.StubServer;
import com.zenrelin.ahaschool.view.activity.AboutUsActivity;
import com.zenrelin.ahaschool.view.activity.HomeActivity;
import com.zenrelin.ahaschool.view.web.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * About us shows the installed version and checks for updates through AboutUsPresenter;
 * its agreement pages open.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutUsTest {

    @Test
    public void showsTheVersionAndOffersANewerRelease() {
        HomeActivity home = Screens.home(R.id.home_bottom_navigation_personal);
        home.findViewById(R.id.tv_profile_about_us).performClick();
        AboutUsActivity about = Ui.follow(home, AboutUsActivity.class);
        // The version name comes from the installed package info, which the test lowers further
        // down.
        assertEquals("当前版本 1.0.0", ((TextView) about.findViewById(R.id.tv_about_us_version)).getText().toString());
        about.findViewById(R.id.tv_about_us_agreement).performClick();
        assertEquals(StubServer.url() + "web/agreement", Ui.follow(about, WebActivity.class)
                .getIntent().getBundleExtra("argumentBundleExtra").getString(WebActivity.ARGUMENT_URL));

        // the server's release (version 1) is this version: nothing to offer
        ShadowDialog.reset();
        about.findViewById(R.id.tv_about_us_version_update).performClick();
        Ui.waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(ShadowDialog.getLatestDialog());

        // an older install is offered the release and sent to its download page
        PackageInfo installed = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        // Lowering the name to 0.9.0 and the code to 0 makes the server's release, version 1,
        // newer than the installed one.
        installed.versionName = "0.9.0";
        installed.versionCode = 0;
        String download = StubServer.url() + "web/app_download";
        // Registers an activity for ACTION_VIEW on this exact URL, so the view intent has
        // something to open.
        installBrowserFor(download);
        about.findViewById(R.id.tv_about_us_version_update).performClick();
        Ui.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        String message = ((TextView) offer.findViewById(android.R.id.message)).getText().toString();
        assertTrue(message, message.contains("优化课程播放体验"));
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the button's work run before the started activity is read.
        Ui.idleFor(100);
        Intent opened = Ui.nextStarted(about);
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(download, opened.getDataString());
    }

    /** A browser on the device that opens the download page. */
    private static void installBrowserFor(String url) {
        // A made-up browser package. Only its presence in the package manager matters.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "com.example.browser.Browser";
        // The match is on action and data, so only this one URL resolves to the browser.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), browser);
    }
}
