package com.zenrelin.ahaschool.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.Ui;
import com.zenrelin.ahaschool.framework.LoginManager;
import com.zenrelin.ahaschool.view.activity.LoginActivity;
import com.zenrelin.ahaschool.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * WeChat sign-in: the button shows once WeChat is on the device, a tap asks WeChat, and
 * WeChat's answer comes back through WXEntryActivity to the login screen. The user backs out in
 * WeChat: the progress closes and nobody is signed in.
 */
@RunWith(RobolectricTestRunner.class)
public class WechatSignInTest {

    @Test
    public void wechatAnswerReachesTheLoginScreen() {
        LoginActivity withoutWechat = Ui.start(LoginActivity.class, PhoneLoginTest.loginIntent());
        assertEquals(View.GONE, withoutWechat.findViewById(R.id.iv_login_wechat).getVisibility());

        Steps.installWechat();
        LoginActivity login = Ui.start(LoginActivity.class, PhoneLoginTest.loginIntent());
        View wechat = login.findViewById(R.id.iv_login_wechat);
        assertEquals(View.VISIBLE, wechat.getVisibility());
        wechat.performClick();
        assertTrue(Steps.progressShowing());

        WXEntryActivity entry = Ui.start(WXEntryActivity.class, Steps.wechatAuthAnswer(BaseResp.ErrCode.ERR_USER_CANCEL));
        assertTrue(entry.isFinishing());
        Ui.waitFor(() -> !Steps.progressShowing());
        assertFalse(LoginManager.isLogin());
        assertFalse(login.isFinishing());
    }
}
