/*
 * Works the parent's profile screen opened by link t=121 and reads results back from the server
 * through Api, from SharedPreferences, and by reopening the screen. Nickname changes go through a
 * dialog fragment found by its class-name tag; the helper returns it so a test can check it stayed
 * open after a refusal. The avatar tests pick a one-colour picture and check both the stored URL
 * and the shown pixels. One of them sets the upload token lifetime to -1 so the upload fails, then
 * restores it.
 */
package com.zenrelin.ahaschool.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentActivity;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.Ui;
import com.zenrelin.ahaschool.db.SharedPreferenceManager;
import com.zenrelin.ahaschool.net.Api;
import com.zenrelin.ahaschool.server.StubServer;
import com.zenrelin.ahaschool.view.activity.EditProfileActivity;
import com.zenrelin.ahaschool.view.activity.HomeActivity;
import com.zenrelin.ahaschool.view.fragment.DialogEditNickNameFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The parent's profile (scheme 121): nickname through its dialog and updateUserInfo, the
 * avatar through the picker and the upload service stand-in, the notification and non-WiFi
 * download settings.
 */
@RunWith(RobolectricTestRunner.class)
// the picked avatar is cropped and shown as Android draws it
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditProfileTest {

    /**
     * Opaque ARGB colour of the picked picture, looked for again in the shown avatar.
     */
    private static final int AVATAR = 0xFF3366CC;

    @Test
    public void nicknameIsKeptByTheServerAndTheNonWifiChoiceIsStored() throws Exception {
        Ui.login("13800138000");
        HomeActivity home = Screens.home(R.id.home_bottom_navigation_campuses);
        EditProfileActivity profile = Screens.link(home, "t=121", EditProfileActivity.class);
        assertEquals("乐乐妈妈", text(profile, R.id.tv_edit_profile_nickname));
        // The mobile number is shown with its middle four digits masked.
        assertEquals("138****8000", text(profile, R.id.tv_account_mobile));

        enterNickname(profile, "乐乐的妈妈");
        // The success toast follows the server reply, hence the wait.
        Ui.waitFor(() -> "保存成功".equals(Screens.toast()));
        assertEquals("乐乐的妈妈", Api.getService().getUserInfo().execute().body().data.user.name);
        // A reopened screen shows the nickname from the stored user, not from the old screen's
        // view.
        EditProfileActivity reopened = Screens.link(home, "t=121", EditProfileActivity.class);
        assertEquals("乐乐的妈妈", text(reopened, R.id.tv_edit_profile_nickname));

        SwitchCompat nonWifi = reopened.findViewById(R.id.switch_download_allow_non_wifi);
        assertFalse(nonWifi.isChecked());
        // Toggling the switch stores the choice under the preference key read below; a reopened
        // screen shows it checked.
        nonWifi.performClick();
        assertTrue(SharedPreferenceManager.getBoolean(RuntimeEnvironment.getApplication(), "downloadNetworkAllowNonWifi"));
        SwitchCompat again = Screens.link(home, "t=121", EditProfileActivity.class).findViewById(R.id.switch_download_allow_non_wifi);
        assertTrue(again.isChecked());
    }

    @Test
    public void emptyOrTooLongNicknameIsRefusedAndOffNotificationsLeadToTheSettings() throws Exception {
        Ui.login("13800138000");
        HomeActivity home = Screens.home(R.id.home_bottom_navigation_campuses);
        EditProfileActivity profile = Screens.link(home, "t=121", EditProfileActivity.class);
        // Notifications start enabled in the shadow NotificationManager, so the label reads as on.
        assertEquals("已开启", text(profile, R.id.tv_notification_switch));

        // A nickname of spaces only is refused at once with a toast, and the dialog stays added.
        DialogEditNickNameFragment dialog = enterNickname(profile, "   ");
        assertEquals("昵称不能为空", Screens.toast());
        assertTrue(dialog.isAdded());

        // Twenty-one characters, one over the range in the message; the server's nickname is left
        // unchanged.
        enterNickname(profile, "一二三四五六七八九十一二三四五六七八九十一");
        Ui.waitFor(() -> "昵称需为1-20个字".equals(Screens.toast()));
        assertEquals("乐乐妈妈", Api.getService().getUserInfo().execute().body().data.user.name);

        NotificationManager notifications = (NotificationManager) profile.getSystemService(Context.NOTIFICATION_SERVICE);
        // The screen is reopened after turning notifications off, because the label is read when
        // the screen opens.
        shadowOf(notifications).setNotificationsEnabled(false);
        EditProfileActivity reopened = Screens.link(home, "t=121", EditProfileActivity.class);
        assertEquals("已关闭", text(reopened, R.id.tv_notification_switch));
        reopened.findViewById(R.id.ll_message_notification_container).performClick();
        // With notifications off, tapping the row starts the app details settings screen.
        Intent settings = Ui.nextStarted(reopened);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
    }

    @Test
    public void aPickedAvatarIsUploadedKeptByTheServerAndShown() throws Exception {
        Ui.login("13800138000");
        HomeActivity home = Screens.home(R.id.home_bottom_navigation_campuses);
        EditProfileActivity profile = Screens.link(home, "t=121", EditProfileActivity.class);
        Ui.pickPicture(profile, profile.findViewById(R.id.rl_edit_profile_avatar), AVATAR);
        Ui.waitFor(() -> "保存成功".equals(Screens.toast()));

        String avatar = Api.getService().getUserInfo().execute().body().data.user.avatar;
        assertTrue(avatar, avatar.startsWith("http://" + StubServer.uploadHost() + "/avatar/"));
        ImageView shown = Screens.link(home, "t=121", EditProfileActivity.class).findViewById(R.id.iv_edit_profile_avatar);
        Ui.waitFor(() -> Ui.showsColor(shown, AVATAR));
    }

    @Test
    public void anAvatarTheUploadServiceRefusesChangesNothing() throws Exception {
        Ui.login("13800138000");
        String before = Api.getService().getUserInfo().execute().body().data.user.avatar;
        HomeActivity home = Screens.home(R.id.home_bottom_navigation_campuses);
        EditProfileActivity profile = Screens.link(home, "t=121", EditProfileActivity.class);
        // A lifetime of -1 makes the upload fail; finally restores 3600 even if the wait fails, so
        // later tests upload normally.
        StubServer.setUploadTokenLifetime(-1);
        try {
            Ui.pickPicture(profile, profile.findViewById(R.id.rl_edit_profile_avatar), AVATAR);
            Ui.waitFor(() -> "图片上传失败".equals(Screens.toast()));
        } finally {
            StubServer.setUploadTokenLifetime(3600);
        }
        // The stored avatar is the same as before the failed upload.
        assertEquals(before, Api.getService().getUserInfo().execute().body().data.user.avatar);
    }

    /** Taps the nickname row, types the name into the dialog and confirms. */
    private static DialogEditNickNameFragment enterNickname(FragmentActivity profile, String name) {
        profile.findViewById(R.id.ll_edit_nick_name).performClick();
        // The idle lets the dialog fragment be committed so the tag lookup finds it.
        Ui.idleFor(100);
        DialogEditNickNameFragment dialog = (DialogEditNickNameFragment) profile.getSupportFragmentManager()
                .findFragmentByTag(DialogEditNickNameFragment.class.getName());
        ((EditText) dialog.getView().findViewById(R.id.et_edit_nick_name)).setText(name);
        dialog.getView().findViewById(R.id.tv_edit_nick_name_confirm).performClick();
        // The idle lets the confirmation be handled before the caller checks the toast or the
        // dialog.
        Ui.idleFor(100);
        return dialog;
    }

    private static String text(FragmentActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
