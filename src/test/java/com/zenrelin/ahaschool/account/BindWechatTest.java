/*
 * Each test signs in as the preset account, opens the personal tab and waits for its content
 * before tapping a bind entry. WeChat's reply is then delivered by starting WXEntryActivity
 * directly with a user-cancelled auth answer, as the SDK would. Each test checks the failure toast
 * and that the progress indicator closes. It also checks that the stored user is still without a
 * WeChat bind.
 */
package com.zenrelin.ahaschool.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.Ui;
import com.zenrelin.ahaschool.framework.UserInfoManager;
import com.zenrelin.ahaschool.view.activity.EditProfileActivity;
import com.zenrelin.ahaschool.view.activity.HomeActivity;
import com.zenrelin.ahaschool.view.fragment.DialogBindWechatFragment;
import com.zenrelin.ahaschool.view.fragment.HomePersonalFragment;
import com.zenrelin.ahaschool.wxapi.WXEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Binding WeChat to the signed-in account, from the profile page and from the study
 * report's bind dialog: the bind asks WeChat, and WeChat's answer (the user backed out) comes back
 * through WXEntryActivity to the page, which shows the bind failed.
 */
@RunWith(RobolectricTestRunner.class)
public class BindWechatTest {

    private HomeActivity home;

    @Before
    public void signedInOnPersonalTab() {
        Ui.login("13800138000");
        home = PhoneLoginTest.startHome();
        home.findViewById(R.id.home_bottom_navigation_personal).performClick();
        // This text shows only once the signed-in user's data has loaded, so the tab's entries are
        // ready to tap.
        Steps.waitForText(home, "乐乐");
    }

    @Test
    public void bindFromProfileReportsWechatsAnswer() {
        home.findViewById(R.id.tv_profile_set).performClick();
        EditProfileActivity profile = Ui.follow(home, EditProfileActivity.class);
        Steps.waitForText(profile, "去绑定");

        // With WeChat not installed, the bind stops at a toast and no progress indicator opens.
        profile.findViewById(R.id.ll_account_wechat_bind).performClick();
        assertEquals("请先安装微信", Steps.lastToast());
        assertFalse(Steps.progressShowing());

        Steps.installWechat();
        profile.findViewById(R.id.ll_account_wechat_bind).performClick();
        // Progress stays up until WeChat's answer arrives through WXEntryActivity.
        assertTrue(Steps.progressShowing());
        Ui.start(WXEntryActivity.class, Steps.wechatAuthAnswer(BaseResp.ErrCode.ERR_USER_CANCEL));
        Ui.waitFor(() -> "微信绑定失败".equals(Steps.lastToast()));
        Ui.waitFor(() -> !Steps.progressShowing());
        assertFalse(UserInfoManager.getInstance().hasBindWechat());
    }

    @Test
    public void bindFromStudyReportDialogReportsWechatsAnswer() {
        Steps.installWechat();
        home.findViewById(R.id.tv_profile_study_report).performClick();
        // Lets the dialog's fragment transaction run, so the dialog can be found below.
        Ui.idleFor(100);
        Fragment personal = home.getSupportFragmentManager().findFragmentByTag(HomePersonalFragment.class.getName());
        // The dialog is a child of the personal tab's fragment, and both are tagged with their
        // class names.
        DialogBindWechatFragment dialog = (DialogBindWechatFragment) personal.getChildFragmentManager()
                .findFragmentByTag(DialogBindWechatFragment.class.getName());
        assertTrue(Ui.texts(dialog.getView()).contains("绑定微信"));

        // The dialog's button starts the same WeChat bind as the profile page, so the answer is
        // handled the same way.
        dialog.getView().findViewById(R.id.cl_wechat_dialog_button).performClick();
        assertTrue(Steps.progressShowing());
        Ui.start(WXEntryActivity.class, Steps.wechatAuthAnswer(BaseResp.ErrCode.ERR_USER_CANCEL));
        Ui.waitFor(() -> "微信绑定失败".equals(Steps.lastToast()));
        Ui.waitFor(() -> !Steps.progressShowing());
        assertFalse(UserInfoManager.getInstance().hasBindWechat());
    }
}
