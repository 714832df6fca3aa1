/*
 * Drives the login screens the way a user taps them and checks what the app then holds. Taps go
 * through the Steps helpers: askCode types the number, taps send and opens the code screen the
 * login screen started for a result. typeIssuedCode then reads the code the stub server issued for
 * that number and hands the code screen's result back. The app's stored state is read through
 * LoginManager, UserInfoManager and the meta table, so each test depends on the @Before hook
 * clearing the login first.
 */
package com.zenrelin.ahaschool.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;


import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.Ui;
import com.zenrelin.ahaschool.db.MetaTableManager;
import com.zenrelin.ahaschool.framework.App;
import com.zenrelin.ahaschool.framework.LoginManager;
import com.zenrelin.ahaschool.framework.UserInfoManager;
import com.zenrelin.ahaschool.server.StubServer;
import com.zenrelin.ahaschool.view.activity.HomeActivity;
import com.zenrelin.ahaschool.view.activity.LoginActivity;
import com.zenrelin.ahaschool.view.activity.SelectCountryCodeActivity;
import com.zenrelin.ahaschool.view.activity.VerificationCodeInputActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/**
 * Phone login: from the personal tab to the login screen, the country code from the
 * server's list, an SMS and a voice code, the code the server issued, and the signed-in user on
 * the personal tab. Then the refusals (empty, malformed number, wrong code) and the rules the
 * login rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneLoginTest {

    /**
     * The mainland number used by the happy path and the stored-keys check. It has 11 digits and
     * starts with 1, unlike the refused "2380013800".
     */
    private static final String MOBILE = "13800138000";

    @Before
    public void signedOut() {
        // Each test starts signed out. The personal tab showing the visitor label and every
        // assertFalse(isLogin) depend on this.
        LoginManager.clearLoginInfo(App.getInstance());
    }

    @Test
    public void phoneLoginFromPersonalTab() {
        HomeActivity home = startHome();
        home.findViewById(R.id.home_bottom_navigation_personal).performClick();
        Steps.waitForText(home, "游客");
        home.findViewById(R.id.tv_profile_set).performClick();
        LoginActivity login = Ui.follow(home, LoginActivity.class);

        // The picker is opened twice, first for +852 and then for +86. This shows a returned
        // result replaces the shown code in both directions and leaves +86 for the code request
        // below.
        login.findViewById(R.id.tv_login_country_code).performClick();
        SelectCountryCodeActivity picker = Steps.startForResult(login, SelectCountryCodeActivity.class);
        Steps.tapRow(picker.findViewById(R.id.recycler_view), "中国香港 +852");
        Ui.returnResult(login, picker);
        assertEquals("+852", ((TextView) login.findViewById(R.id.tv_login_country_code)).getText().toString());
        login.findViewById(R.id.tv_login_country_code).performClick();
        picker = Steps.startForResult(login, SelectCountryCodeActivity.class);
        Steps.tapRow(picker.findViewById(R.id.recycler_view), "中国 +86");
        Ui.returnResult(login, picker);
        assertEquals("+86", ((TextView) login.findViewById(R.id.tv_login_country_code)).getText().toString());

        VerificationCodeInputActivity codeScreen = Steps.askCode(login, MOBILE);
        assertEquals("验证码已发送", Steps.lastToast());
        // the voice code can be asked for once the 60 s wait is over; it replaces the SMS code
        assertFalse(codeScreen.findViewById(R.id.tv_verification_code_input_voice_send).isEnabled());
        // Advances the clock past the 60 s wait, so the voice button can be tapped.
        Ui.idleFor(60000);
        codeScreen.findViewById(R.id.tv_verification_code_input_voice_send).performClick();
        Ui.waitFor(() -> "语音验证码已发送，请注意接听电话".equals(Steps.lastToast()));
        // The code typed here is whatever the stub last issued for the number.
        Steps.typeIssuedCode(login, codeScreen, MOBILE);
        // The login screen finishes only after the code screen's result reaches it.
        Ui.waitFor(login::isFinishing);

        assertTrue(LoginManager.isLogin());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("登录成功", Steps.lastToast());
        assertEquals(MOBILE, UserInfoManager.getInstance().getUserInfo().mobile);
        Steps.waitForText(home, "乐乐");
        // containsAll rather than equals, so shortcuts beyond "1" and "2" do not fail the test.
        assertTrue(Steps.shortcutIds().containsAll(Arrays.asList("1", "2")));
    }

    @Test
    public void emptyOrMalformedNumberAndWrongCodeAreRefused() {
        LoginActivity login = Ui.start(LoginActivity.class, loginIntent());
        login.findViewById(R.id.tv_login_send_verification_code).performClick();
        assertEquals("请输入手机号", Steps.lastToast());
        ((TextView) login.findViewById(R.id.et_login_phone)).setText("2380013800");
        login.findViewById(R.id.tv_login_send_verification_code).performClick();
        assertEquals("手机号格式不正确", Steps.lastToast());
        // Neither refused number starts another screen.
        assertNull(shadowOf(login).peekNextStartedActivity());

        VerificationCodeInputActivity codeScreen = Steps.askCode(login, "13900139000");
        String issued = StubServer.lastVerificationCode("13900139000");
        // The wrong code is picked so it can never equal the issued one. If the server issued
        // "0000", "1111" is typed; otherwise "0000" is typed.
        String wrong = issued.equals("0000") ? "1111" : "0000";
        ((TextView) codeScreen.findViewById(R.id.et_verification_code_input)).setText(wrong);
        Ui.waitFor(() -> "验证码错误，请重新输入".equals(Steps.lastToast()));
        // On a wrong code the code screen stays open for another try, and nobody is signed in.
        assertFalse(codeScreen.isFinishing());
        assertFalse(LoginManager.isLogin());
    }

    @Test
    public void loginNeedsAllFourStoredKeys() {
        Ui.login(MOBILE);
        assertTrue(LoginManager.isLogin());
        // Each key in turn is blanked, login must fail, then the key is restored and login must
        // succeed again. Restoring before the next key makes every failure point at that one key
        // alone.
        List<String> keys = Arrays.asList("user_info5.2.1+", "user_auth_token5.2.1+", "user_union_id5.2.1+", "login_flag5.2.1+");
        for (String key : keys) {
            String value = MetaTableManager.getValueByKey(key);
            MetaTableManager.update(key, "");
            assertFalse(key, LoginManager.isLogin());
            MetaTableManager.update(key, value);
            assertTrue(LoginManager.isLogin());
        }
    }

    @Test
    public void otherCountryCodesSendTheCodeWithTheNumber() {
        LoginActivity login = Ui.start(LoginActivity.class, loginIntent());
        login.findViewById(R.id.tv_login_country_code).performClick();
        SelectCountryCodeActivity picker = Steps.startForResult(login, SelectCountryCodeActivity.class);
        Steps.tapRow(picker.findViewById(R.id.recycler_view), "中国香港 +852");
        Ui.returnResult(login, picker);
        // no mainland length cap or pattern: eight digits are a number here
        ((TextView) login.findViewById(R.id.et_login_phone)).setText("91234567");
        // With +852 chosen, the send button is enabled for an eight-digit number.
        assertTrue(login.findViewById(R.id.tv_login_send_verification_code).isEnabled());
        VerificationCodeInputActivity codeScreen = Steps.askCode(login, "91234567");
        // the server knows the number with its country code in front
        assertNull(StubServer.lastVerificationCode("91234567"));
        String code = StubServer.lastVerificationCode("85291234567");
        ((TextView) codeScreen.findViewById(R.id.et_verification_code_input)).setText(code);
        Ui.waitFor(codeScreen::isFinishing);
        // The stored mobile is the country code followed by the number: "852" + "91234567" gives
        // "85291234567".
        assertEquals("85291234567", UserInfoManager.getInstance().getUserInfo().mobile);
    }

    static HomeActivity startHome() {
        Intent intent = new Intent(App.getInstance(), HomeActivity.class);
        return Ui.tabsBuilt(Ui.start(HomeActivity.class, intent));
    }

    /**
     * Builds the intent that opens the login screen directly with the plain login entry and verify
     * type "1", packed in a bundle under "argumentBundleExtra". TabletSignInTest and
     * WechatSignInTest start their login screens with it too.
     */
    static Intent loginIntent() {
        Intent intent = new Intent(App.getInstance(), LoginActivity.class);
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putInt(LoginActivity.ARG_LOGIN_ENTRY, LoginActivity.LOGIN_ENTRY_LOGIN);
        bundle.putString(LoginActivity.ARG_VERIFY_TYPE, "1");
        intent.putExtra("argumentBundleExtra", bundle);
        return intent;
    }
}
