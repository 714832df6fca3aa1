/*
 * The first test signs in, loads an audio course into the player and confirms the logout dialog on
 * the profile page. It then checks that each stored login key reads empty and that the shortcuts
 * and audio data source are gone. Last, it starts the home that logout opened and checks that its
 * personal tab shows the signed-out state. The second test stores an ended token, so home's first
 * user refresh signs out with a toast and starts a fresh home.
 */
package com.zenrelin.ahaschool.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.Ui;
import com.zenrelin.ahaschool.db.MetaTableManager;
import com.zenrelin.ahaschool.framework.App;
import com.zenrelin.ahaschool.framework.LoginManager;
import com.zenrelin.ahaschool.framework.UserInfoManager;
import com.zenrelin.ahaschool.net.Api;
import com.zenrelin.ahaschool.view.activity.EditProfileActivity;
import com.zenrelin.ahaschool.view.activity.HomeActivity;
import com.zenrelin.ahaschool.view.widget.audioplayer.AudioDataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/**
 * Logging out from the profile page: the stored login and user are cleared, the signed-in
 * shortcuts go, the audio course is released, and home opens with the personal tab signed out.
 */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    @Test
    public void logoutClearsLoginAndPersonalTabShowsSignedOut() throws Exception {
        Ui.login("13800138000");
        // an audio course is loaded in the player
        AudioDataManager.getInstance().setDataSource(Api.getService().getAudioCourse("301").execute().body().data);
        HomeActivity home = PhoneLoginTest.startHome();
        home.findViewById(R.id.home_bottom_navigation_personal).performClick();
        Steps.waitForText(home, "乐乐");
        home.findViewById(R.id.tv_profile_set).performClick();
        EditProfileActivity profile = Ui.follow(home, EditProfileActivity.class);
        Steps.waitForText(profile, "138****8000");
        // While signed in, two shortcuts are published; logout must leave none.
        assertEquals(Arrays.asList("1", "2"), Steps.shortcutIds());

        profile.findViewById(R.id.tv_edit_profile_logout).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Ui.waitFor(profile::isFinishing);

        assertFalse(LoginManager.isLogin());
        // These are the meta-table keys the login and user are stored under, quoted as they stand.
        List<String> keys = Arrays.asList("user_info5.2.1+", "user_auth_token5.2.1+", "user_union_id5.2.1+",
                "user_child_info5.2.1+", "user_membership_info5.2.1+", "login_flag5.2.1+");
        for (String key : keys) {
            // The key is passed as the assertion message, so a failure names the key that was not
            // cleared.
            assertEquals(key, "", MetaTableManager.getValueByKey(key));
        }
        assertNull(UserInfoManager.getInstance().getUserInfo().user_id);
        assertEquals(Arrays.asList(), Steps.shortcutIds());
        assertNull(AudioDataManager.getInstance().getDataSource());

        // Logout starts a new home rather than returning to the old one; its intent is read from
        // the profile page or the application.
        Intent homeIntent = Steps.nextStarted(profile);
        assertEquals(HomeActivity.class.getName(), homeIntent.getComponent().getClassName());
        // Waits for the tabs first, because a tab chosen before home has its course config is
        // overruled by the one home opens with.
        HomeActivity signedOut = Ui.tabsBuilt(Ui.start(HomeActivity.class, homeIntent));
        signedOut.findViewById(R.id.home_bottom_navigation_personal).performClick();
        Steps.waitForText(signedOut, "游客");
        Steps.waitForText(signedOut, "点击登录");
    }

    /** A session the server has ended: the next user refresh says so, signs out and opens home. */
    @Test
    public void sessionEndedOnTheServerSignsOut() {
        Ui.login("13800138000");
        UserInfoManager.getInstance().saveLoginInfo(MetaTableManager.getValueByKey("user_union_id5.2.1+"), "ended-session");
        HomeActivity home = Ui.start(HomeActivity.class, new Intent(App.getInstance(), HomeActivity.class));
        Ui.waitFor(() -> "登录已失效，请重新登录".equals(Steps.lastToast()));
        assertFalse(LoginManager.isLogin());
        // The fresh home is started from the running home when the refresh fails.
        assertEquals(HomeActivity.class.getName(), Ui.nextStarted(home).getComponent().getClassName());
    }
}
