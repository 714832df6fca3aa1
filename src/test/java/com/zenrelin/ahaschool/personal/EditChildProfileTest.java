/*
 * Edits the child's profile on the screen opened by link t=122. It checks the result in three
 * places: the server's user info read back through Api, UserInfoManager's cached child, and the
 * texts of the personal tab. chooseSex taps a row of the sex list dialog, and pickBirthday sets a
 * DatePickerDialog, converting the month to its zero-based form. The avatar test picks a
 * one-colour picture and later checks that colour in the shown image.
 */
package com.zenrelin.ahaschool.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.Ui;
import com.zenrelin.ahaschool.business.bean.ChildInfoBean;
import com.zenrelin.ahaschool.framework.UserInfoManager;
import com.zenrelin.ahaschool.net.Api;
import com.zenrelin.ahaschool.server.StubServer;
import com.zenrelin.ahaschool.view.activity.EditChildProfileActivity;
import com.zenrelin.ahaschool.view.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.LocalDate;
import java.time.Period;
import java.util.List;

/**
 * The child's profile (scheme 122) through EditChildProfilePresenter; the server keeps it
 * and ChildInfoUpdatedEvent refreshes the personal tab. A picked avatar goes through the upload
 * service stand-in.
 */
@RunWith(RobolectricTestRunner.class)
// the picked avatar is cropped and shown as Android draws it
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditChildProfileTest {

    @Test
    public void nameGenderAndBirthdayAreKeptAndShownOnThePersonalTab() throws Exception {
        Ui.login("13800138000");
        HomeActivity home = Screens.home(R.id.home_bottom_navigation_personal);
        EditChildProfileActivity edit = Screens.link(home, "t=122", EditChildProfileActivity.class);
        // An existing child's name is filled in when the screen opens.
        assertEquals("乐乐", ((EditText) edit.findViewById(R.id.et_edit_child_profile_name)).getText().toString());

        ((EditText) edit.findViewById(R.id.et_edit_child_profile_name)).setText("小乐");
        chooseSex(edit, 1);
        pickBirthday(edit, 2020, 3, 15);
        edit.findViewById(R.id.tv_edit_child_profile_save).performClick();
        Ui.waitFor(edit::isFinishing);

        ChildInfoBean kid = Api.getService().getUserInfo().execute().body().data.kid;
        // Whole years from birth to today; for example, a birthday one day short of its fifth
        // anniversary gives 4, so the test holds on any run date.
        int age = Period.between(LocalDate.of(2020, 3, 15), LocalDate.now()).getYears();
        assertEquals("小乐", kid.name);
        // Row 1 of the sex dialog is stored as gender 2.
        assertEquals(Integer.valueOf(2), kid.gender);
        assertEquals("2020-03-15", kid.birth);
        assertEquals(Integer.valueOf(age), kid.age);
        List<String> texts = Ui.texts(home);
        // The personal tab shows the age as a number followed by the year suffix.
        assertTrue(texts.toString(), texts.containsAll(List.of("小乐", "女孩", age + "岁")));
    }

    @Test
    public void newChildIsSavedOnlyWhenNameBirthdayAndSexAreGiven() {
        // An account with no child yet, so the save button starts disabled and turns on only once
        // name, sex and birthday are all given.
        Ui.login("13900139002");
        HomeActivity home = Screens.home(R.id.home_bottom_navigation_personal);
        EditChildProfileActivity edit = Screens.link(home, "t=122", EditChildProfileActivity.class);
        assertFalse(edit.findViewById(R.id.tv_edit_child_profile_save).isEnabled());
        ((EditText) edit.findViewById(R.id.et_edit_child_profile_name)).setText("豆豆");
        chooseSex(edit, 0);
        assertFalse(edit.findViewById(R.id.tv_edit_child_profile_save).isEnabled());
        pickBirthday(edit, 2021, 6, 1);
        assertTrue(edit.findViewById(R.id.tv_edit_child_profile_save).isEnabled());

        // leaving with the form filled in asks first
        edit.onBackPressed();
        // Back with a filled form shows an AlertDialog; dismissing it keeps the screen open.
        AlertDialog leave = (AlertDialog) Screens.dialog();
        assertTrue(leave.isShowing());
        leave.dismiss();
        assertFalse(edit.isFinishing());

        edit.findViewById(R.id.tv_edit_child_profile_save).performClick();
        Ui.waitFor(edit::isFinishing);
        // After saving, the cached child exists and carries an id from the server.
        assertTrue(UserInfoManager.getInstance().hasChildInfo());
        assertNotNull(UserInfoManager.getInstance().getUserChildInfo().kid_id);
        assertTrue(Ui.texts(home).containsAll(List.of("豆豆", "男孩")));
    }

    @Test
    public void tooLongNameIsRefusedWithTheServersMessage() {
        Ui.login("13800138000");
        HomeActivity home = Screens.home(R.id.home_bottom_navigation_personal);
        EditChildProfileActivity edit = Screens.link(home, "t=122", EditChildProfileActivity.class);
        ((EditText) edit.findViewById(R.id.et_edit_child_profile_name)).setText("一二三四五六七八九十一");
        // The birthday is given so that only the 11-character name, one over the limit in the
        // message, can fail.
        pickBirthday(edit, 2021, 6, 1);
        edit.findViewById(R.id.tv_edit_child_profile_save).performClick();
        // The refusal comes from the server, hence the wait.
        Ui.waitFor(() -> "孩子昵称不能超过10个字".equals(Screens.toast()));
        assertFalse(edit.isFinishing());
        // The cached name stays unchanged after the refusal.
        assertEquals("乐乐", UserInfoManager.getInstance().getUserChildInfo().name);
    }

    @Test
    public void aPickedAvatarIsUploadedSavedWithTheProfileAndShown() throws Exception {
        // Opaque ARGB colour of the single-colour picture picked as avatar.
        int color = 0xFFE07020;
        Ui.login("13800138000");
        HomeActivity home = Screens.home(R.id.home_bottom_navigation_personal);
        EditChildProfileActivity edit = Screens.link(home, "t=122", EditChildProfileActivity.class);
        Ui.pickPicture(edit, edit.findViewById(R.id.iv_edit_child_profile_avatar), color);
        pickBirthday(edit, 2020, 3, 15);
        edit.findViewById(R.id.tv_edit_child_profile_save).performClick();
        Ui.waitFor(edit::isFinishing);

        String avatar = Api.getService().getUserInfo().execute().body().data.kid.avatar;
        // The stored avatar is a URL on the upload host under the avatar path.
        assertTrue(avatar, avatar.startsWith("http://" + StubServer.uploadHost() + "/avatar/"));
        // A reopened screen loads the avatar from the saved URL, so the colour check covers the
        // round trip.
        ImageView shown = Screens.link(home, "t=122", EditChildProfileActivity.class).findViewById(R.id.iv_edit_child_profile_avatar);
        Ui.waitFor(() -> Ui.showsColor(shown, color));
    }

    /** Opens the sex dialog and taps a row (0 boy, 1 girl). */
    private static void chooseSex(EditChildProfileActivity edit, int row) {
        edit.findViewById(R.id.ll_edit_child_profile_sex_container).performClick();
        ListView list = ((AlertDialog) Screens.dialog()).getListView();
        // The click passes the row's view and uses the row index as both position and id.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        Ui.idleFor(100);
    }

    /** Opens the date picker, sets the date (month from 1) and confirms. */
    private static void pickBirthday(EditChildProfileActivity edit, int year, int month, int day) {
        edit.findViewById(R.id.ll_edit_child_profile_birth_container).performClick();
        DatePickerDialog picker = (DatePickerDialog) Screens.dialog();
        // DatePickerDialog counts months from 0, so month 3 becomes 2.
        picker.updateDate(year, month - 1, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Ui.idleFor(100);
    }
}
