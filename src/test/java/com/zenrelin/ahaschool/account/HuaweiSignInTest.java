package com.zenrelin.ahaschool.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.TestApp;
import com.zenrelin.ahaschool.Ui;
import com.zenrelin.ahaschool.framework.LoginManager;
import com.zenrelin.ahaschool.view.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Huawei ID sign-in in the Huawei store's package: the Huawei button runs the HMS sign-in
 * (its stand-in answers as a user who backed out) and the login screen shows its sign-in-failed
 * message.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HuaweiSignInTest.HuaweiPackageApp.class)
public class HuaweiSignInTest {

    /** The app as the Huawei store's package is built: its manifest names the channel. */
    public static class HuaweiPackageApp extends TestApp {
        @Override
        public void onCreate() {
            shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName()).applicationInfo.metaData.putString("UMENG_CHANNEL", "huawei");
            super.onCreate();
        }
    }

    @Test
    public void backedOutHuaweiSignInShowsFailure() {
        LoginActivity login = Ui.start(LoginActivity.class, PhoneLoginTest.loginIntent());
        assertEquals(View.GONE, login.findViewById(R.id.iv_login_eebbk).getVisibility());
        login.findViewById(R.id.iv_login_huawei).performClick();
        assertTrue(Steps.progressShowing());
        Ui.waitFor(() -> "华为账号登录失败".equals(Steps.lastToast()));
        Ui.waitFor(() -> !Steps.progressShowing());
        assertFalse(LoginManager.isLogin());
    }
}
