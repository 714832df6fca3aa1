package com.zenrelin.ahaschool.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.Spinner;

import com.alibaba.fastjson.JSON;
import com.zenrelin.ahaschool.business.bean.AddressBean;
import com.zenrelin.ahaschool.db.MetaTableManager;
import com.zenrelin.ahaschool.framework.App;
import com.zenrelin.ahaschool.util.ConfigInfoManager;
import com.zenrelin.ahaschool.view.activity.EditAddressActivity;
import com.zenrelin.ahaschool.view.activity.FirstGuideActivity;
import com.zenrelin.ahaschool.view.activity.LaunchActivity;
import com.zenrelin.ahaschool.view.activity.LoginActivity;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.Ui;
import com.zenrelin.ahaschool.account.Steps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * First install: the splash sends a device the server has never seen to the guide and a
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
        assertEquals("北京市", cities.province.get(0).value);
        // the city picker offers the stored cities
        EditAddressActivity address = Ui.start(EditAddressActivity.class, new Intent(App.getInstance(), EditAddressActivity.class));
        address.findViewById(R.id.tv_edit_address_choose).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertEquals("北京市", ((Spinner) picker.findViewById(R.id.sp_select_city_province)).getSelectedItem());
        assertEquals("朝阳区", ((Spinner) picker.findViewById(R.id.sp_select_city_area)).getSelectedItem());
        picker.dismiss();

        // the app's data is wiped (the install is new again); the server has met this device
        MetaTableManager.update("version", "");
        next = launch();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getBundleExtra("argumentBundleExtra").getInt(LoginActivity.ARG_LOGIN_ENTRY));
    }

    @Test
    public void backOnTheSplashLeavesTheAppWithNothingOpenedAfter() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<LaunchActivity> launch = Robolectric.buildActivity(LaunchActivity.class, main).setup();
        Steps.settle(1500);
        launch.get().onBackPressed();
        launch.pause().stop().destroy();
        Ui.idleFor(2000);
        assertNull(shadowOf(launch.get()).peekNextStartedActivity());
    }

    /** Starts the app from the launcher and returns the screen the splash opens. */
    static Intent launch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class, main).setup().get();
        // the server answers in real time while the splash clock stands still
        Steps.settle(1500);
        assertNull(shadowOf(launch).peekNextStartedActivity());
        Ui.idleFor(2000);
        Ui.waitFor(() -> shadowOf(launch).peekNextStartedActivity() != null);
        return shadowOf(launch).getNextStartedActivity();
    }

}
