package com.zenrelin.ahaschool.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.Ui;
import com.zenrelin.ahaschool.base.AhaschoolHost;
import com.zenrelin.ahaschool.framework.App;
import com.zenrelin.ahaschool.framework.LoginManager;
import com.zenrelin.ahaschool.framework.UserInfoManager;
import com.zenrelin.ahaschool.server.StubServer;
import com.zenrelin.ahaschool.util.CommonPageExchange;
import com.zenrelin.ahaschool.view.activity.AccountBindActivity;
import com.zenrelin.ahaschool.view.activity.AccountBindCourseListActivity;
import com.zenrelin.ahaschool.view.activity.HomeActivity;
import com.zenrelin.ahaschool.view.activity.LoginActivity;
import com.zenrelin.ahaschool.view.activity.VerificationCodeInputActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Binding a mobile to the signed-in account: a number that belongs to another account is a
 * conflict, shown with both accounts and the other account's courses, and confirming merges the
 * accounts as the server answers; a free number is simply bound.
 */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneTest {

    @Test
    public void mobileOfAnotherAccountShowsBothAccountsAndMerges() {
        // The signed-in number differs from the preset account 13800138000, which owns courses, so
        // binding that preset number to this account is a conflict.
        Ui.login("13600136000");
        LoginActivity bind = openBindPhonePage();
        VerificationCodeInputActivity codeScreen = Steps.askCode(bind, "13800138000");
        ((TextView) codeScreen.findViewById(R.id.et_verification_code_input)).setText(StubServer.lastVerificationCode("13800138000"));

        // The code screen opens the account screen for a result; it must show both accounts and
        // the other account's course count before anything is tapped.
        AccountBindActivity accounts = Steps.startForResult(codeScreen, AccountBindActivity.class);
        Steps.waitForText(accounts, "用户6000");
        Steps.waitForText(accounts, "乐乐妈妈");
        Steps.waitForText(accounts, "2门");
        // The course-detail link opens the other account's courses as a separate screen, started
        // from the account screen.
        accounts.findViewById(R.id.tv_account_bind_phone_course_detail).performClick();
        AccountBindCourseListActivity courses = Ui.follow(accounts, AccountBindCourseListActivity.class);
        Steps.waitForText(courses, "奇妙科学实验室");
        Steps.waitForText(courses, "小小音乐家");

        // Confirming the dialog makes the account screen finish with RESULT_OK once the server has
        // answered.
        accounts.findViewById(R.id.tv_account_bind).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Ui.waitFor(accounts::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(accounts).getResultCode());
        // Results go back in order: the account screen's to the code screen, then the code
        // screen's to the bind page, which finishes only after the second.
        Ui.returnResult(codeScreen, accounts);
        Ui.returnResult(bind, codeScreen);
        Ui.waitFor(bind::isFinishing);

        assertEquals("绑定成功", Steps.lastToast());
        assertTrue(LoginManager.isLogin());
        // the signed-in account is now the phone account, with the merged data
        assertEquals("10001", UserInfoManager.getInstance().getUserInfo().user_id);
        assertEquals("13800138000", UserInfoManager.getInstance().getUserInfo().mobile);
    }

    @Test
    public void freeMobileIsBound() {
        // A different number from the one being bound, so no conflict arises and the screens lead
        // straight to the bound state.
        Ui.login("13500135000");
        LoginActivity bind = openBindPhonePage();
        Steps.loginThroughScreens(bind, "13500135001");
        assertEquals("绑定成功", Steps.lastToast());
        assertEquals("13500135001", UserInfoManager.getInstance().getUserInfo().mobile);
    }

    /** Opens the bind-phone page the way the app's pages do. */
    private static LoginActivity openBindPhonePage() {
        // Started through Ui.start so it sits on the tracked back stack that Ui.follow searches
        // for running activities.
        HomeActivity home = Ui.start(HomeActivity.class, new Intent(App.getInstance(), HomeActivity.class));
        // The host wraps home, so the page is started from home, where Ui.follow looks for the
        // started intent.
        CommonPageExchange.goBindPhonePage(new AhaschoolHost(home));
        LoginActivity bind = Ui.follow(home, LoginActivity.class);
        Steps.waitForText(bind, "绑定手机号");
        return bind;
    }
}
