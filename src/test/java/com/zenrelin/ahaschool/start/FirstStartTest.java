package com.zenrelin.ahaschool.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.zenrelin.ahaschool.business.bean.AddressBean;
import com.zenrelin.ahaschool.db.MetaTableManager;
import com.zenrelin.ahaschool.framework.App;
import com.zenrelin.ahaschool.util.ConfigInfoManager;
import com.zenrelin.ahaschool.view.activity.FirstGuideActivity;
import com.zenrelin.ahaschool.view.activity.LaunchActivity;
import com.zenrelin.ahaschool.view.activity.LoginActivity;
import com.zenrelin.ahaschool.Ui;
import com.zenrelin.ahaschool.account.Steps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 1, first install: the splash sends a device the server has never seen to the guide and a
 * device it knows (a reinstall) to login; the course config and cities are stored on the way.
 */
@RunWith(RobolectricTestRunner.class)
public class FirstStartTest {

    @Test
    public void firstStartOpensGuideOnNewDeviceAndLoginOnKnownDevice() {
        Intent next = launch();
        assertEquals(FirstGuideActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(App.getInstance().getAppVersionName(), MetaTableManager.getValueByKey("version"));
        assertFalse(ConfigInfoManager.getInstance().getCourseConfig().isEmpty());
        AddressBean cities = JSON.parseObject(MetaTableManager.getValueByKey("cities"), AddressBean.class);
        assertTrue(cities.province.size() > 0);

        // the app's data is wiped (the install is new again); the server has met this device
        MetaTableManager.update("version", "");
        next = launch();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getBundleExtra("argumentBundleExtra").getInt(LoginActivity.ARG_LOGIN_ENTRY));
    }

    /** Starts the app from the launcher and returns the screen the splash opens. */
    static Intent launch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class, main).setup().get();
        // the server answers in real time while the splash clock stands still
        Steps.settle(1500);
        Ui.waitFor(() -> shadowOf(launch).peekNextStartedActivity() != null);
        return shadowOf(launch).getNextStartedActivity();
    }

}
