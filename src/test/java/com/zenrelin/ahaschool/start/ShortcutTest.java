/*
 * Checks which dynamic shortcuts the splash registers and that each opens a working screen. Both
 * tests store the current version and remove all dynamic shortcuts first, so the ids read
 * afterwards come only from this start. The signed-in test then builds each shortcut's target
 * activity from the shortcut's own intent and waits for the text that screen shows.
 */
package com.zenrelin.ahaschool.start;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;

import com.zenrelin.ahaschool.Ui;
import com.zenrelin.ahaschool.account.Steps;
import com.zenrelin.ahaschool.db.MetaTableManager;
import com.zenrelin.ahaschool.framework.App;
import com.zenrelin.ahaschool.framework.LoginManager;
import com.zenrelin.ahaschool.view.activity.LaunchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Launcher shortcuts: a start registers course update progress, my Q&A and search for a
 * signed-in user, search alone otherwise; each shortcut opens its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ShortcutTest {

    @Test
    public void signedInStartRegistersThreeShortcutsThatOpenTheirScreens() throws Exception {
        MetaTableManager.update("version", App.getInstance().getAppVersionName());
        Ui.login("13800138000");
        ShortcutManager shortcuts = App.getInstance().getSystemService(ShortcutManager.class);
        shortcuts.removeAllDynamicShortcuts();

        start();
        assertEquals(Arrays.asList("1", "2", "3"), Steps.shortcutIds());

        // The text each id's screen is expected to show, looked up by shortcut id in the loop
        // below.
        Map<String, String> shown = new HashMap<>();
        shown.put("1", "小小音乐家");
        shown.put("2", "我的问答");
        shown.put("3", "热门搜索");
        for (ShortcutInfo shortcut : shortcuts.getDynamicShortcuts()) {
            Intent intent = shortcut.getIntent();
            // The target class comes from the intent's component name; asSubclass throws
            // ClassCastException if it is not an Activity.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // The activity is built from the shortcut's own intent, so any extras it carries reach
            // the screen as they would from the launcher.
            Activity screen = Robolectric.buildActivity(type, intent).setup().get();
            Steps.waitForText(screen, shown.get(shortcut.getId()));
        }
    }

    @Test
    public void signedOutStartRegistersSearchOnly() {
        MetaTableManager.update("version", App.getInstance().getAppVersionName());
        LoginManager.clearLoginInfo(App.getInstance());
        App.getInstance().getSystemService(ShortcutManager.class).removeAllDynamicShortcuts();
        start();
        assertEquals(Arrays.asList("3"), Steps.shortcutIds());
    }

    /**
     * Unlike LaunchTest, no wait follows setup, so the shortcuts must already be registered by the
     * time setup returns.
     */
    private static void start() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Robolectric.buildActivity(LaunchActivity.class, main).setup();
    }
}
