/*
 * Checks the splash on a start after the first: with the stored version equal to the app's, it
 * shows the server's full-screen ad with a skip countdown, then opens home on the campuses tab. A
 * second test stores an older version and earlier shortcuts to check that a changed version saves
 * the new one and replaces the shortcuts, while a repeat start keeps what is registered. Each test
 * builds the splash through startLaunch.
 */
package com.zenrelin.ahaschool.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.Ui;
import com.zenrelin.ahaschool.account.Steps;
import com.zenrelin.ahaschool.db.MetaTableManager;
import com.zenrelin.ahaschool.framework.App;
import com.zenrelin.ahaschool.framework.ShortCutManager;
import com.zenrelin.ahaschool.view.activity.HomeActivity;
import com.zenrelin.ahaschool.view.activity.LaunchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * A later start: the launch ad from the server, then home; and the rule that a changed
 * app version rewrites the stored version and rebuilds the shortcuts.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void laterStartShowsLaunchAdThenHome() {
        // A matching stored version keeps the splash off the first-install path.
        MetaTableManager.update("version", App.getInstance().getAppVersionName());
        LaunchActivity launch = startLaunch();
        Ui.idleFor(2000);

        assertEquals(View.VISIBLE, launch.findViewById(R.id.fl_full_screen_container).getVisibility());
        assertEquals(View.VISIBLE, launch.findViewById(R.id.ll_skip_container).getVisibility());
        // Two seconds in, the skip counter still reads 3 and nothing has been started, so the ad
        // is holding the splash.
        assertEquals("3", Ui.texts(launch.findViewById(R.id.tv_skip_time)).get(0));
        assertNull(shadowOf(launch).peekNextStartedActivity());

        Ui.waitFor(() -> shadowOf(launch).peekNextStartedActivity() != null);
        Intent home = shadowOf(launch).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(R.id.home_bottom_navigation_campuses, home.getBundleExtra("argumentBundleExtra").getInt(HomeActivity.ARG_CHECKED_TAB_ID));
        HomeActivity homeActivity = Ui.start(HomeActivity.class, home);
        Ui.waitFor(() -> Ui.texts(homeActivity).contains("校园"));
    }

    @Test
    public void versionChangeRewritesVersionAndRebuildsShortcuts() {
        // an older release of the app left its version and a signed-in user's shortcuts
        MetaTableManager.update("version", "0.9.0");
        ShortCutManager.registerDynamicShortcuts(App.getInstance(), false, "1", "2");

        startLaunch();
        assertEquals(App.getInstance().getAppVersionName(), MetaTableManager.getValueByKey("version"));
        // Only id 3 is left, so the ids from the older release were removed before the set was
        // built again.
        assertEquals(List.of("3"), Steps.shortcutIds());

        // same version again: what is registered stays, nothing is cleared
        ShortCutManager.registerDynamicShortcuts(App.getInstance(), false, "1");
        startLaunch();
        // With the version unchanged, the splash adds 3 beside the existing 1 instead of clearing
        // first.
        assertEquals(List.of("1", "3"), Steps.shortcutIds());
    }

    private static LaunchActivity startLaunch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // Robolectric's setup runs create, start and resume, so the splash begins its start-up
        // work within this call.
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class, main).setup().get();
        Steps.settle(1500);
        return launch;
    }

}
