/*
 * Two tests drive a logged-in user from the home screen into a course page or a lesson room, open
 * its share dialogs and press their WeChat entries. Because WeChat is absent, each path ends in
 * the app's install-prompt toast. Every dialog is reached through the shown helper, which waits
 * until a dialog of the requested type is attached and visible. So each click goes into a dialog
 * that is really on screen, in the order a user would meet them.
 */
package com.zenrelin.ahaschool.learning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.Ui;
import com.zenrelin.ahaschool.view.activity.AttendClassActivity;
import com.zenrelin.ahaschool.view.activity.CourseVideoPlayActivity;
import com.zenrelin.ahaschool.view.activity.HomeActivity;
import com.zenrelin.ahaschool.view.fragment.DialogPosterShareFragment;
import com.zenrelin.ahaschool.view.fragment.DialogShareCourseFragment;
import com.zenrelin.ahaschool.view.fragment.DialogShareFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Sharing a course link, its poster and a gift lesson reaches WeChat's SDK; WeChat is not
 * installed here, which the app says.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @Test
    public void courseLinkAndPosterSharesReachWechat() {
        Ui.login("13800138000");
        HomeActivity home = Learning.home();
        AttendClassActivity page = Learning.attendClass(home, "101");
        // The toolbar is touched only once the page's loaded text has appeared.
        Ui.waitFor(() -> Ui.texts(page).contains("继续学习"));

        // This fires the share menu item as a tap would, without opening any overflow menu.
        page.getToolBar().getMenu().performIdentifierAction(R.id.tool_bar_menu_share, 0);
        DialogShareFragment share = shown(page, DialogShareFragment.class);
        // The entry is searched in the dialog's own decor view, because a dialog's window is not
        // part of the activity's view tree.
        Ui.click(share.getDialog().getWindow().getDecorView(), "微信好友");
        Ui.waitFor(() -> "请先安装微信".equals(ShadowToast.getTextOfLatestToast()));
        // Clearing the recorded toasts means the poster path's assertion below can pass only on a
        // toast of its own, not on this one.
        ShadowToast.reset();

        page.getToolBar().getMenu().performIdentifierAction(R.id.tool_bar_menu_share, 0);
        share = shown(page, DialogShareFragment.class);
        Ui.click(share.getDialog().getWindow().getDecorView(), "分享海报");
        DialogPosterShareFragment poster = shown(page, DialogPosterShareFragment.class);
        poster.getDialog().findViewById(R.id.cl_group_buy_poster_share_wechat).performClick();
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The gift dialog is opened from the lesson room rather than the course page, and its title is
     * checked before its WeChat button is pressed.
     */
    @Test
    public void aGiftLessonLinkReachesWechat() {
        Ui.login("13800138000");
        HomeActivity home = Learning.home();
        CourseVideoPlayActivity room = Learning.room(home, "10101", "101");
        Ui.click(room.getWindow().getDecorView(), "赠送好友");
        DialogShareCourseFragment gift = shown(room, DialogShareCourseFragment.class);
        assertEquals("乐乐妈妈送你一节好课", ((android.widget.TextView) gift.getDialog().findViewById(R.id.tv_dialog_share_course_title)).getText().toString());
        gift.getDialog().findViewById(R.id.tv_share_wechat).performClick();
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
    }

    /**
     * This polls until the activity holds a fragment of the type with a created Dialog that is
     * showing. It then fetches the fragment again, because the lambda's local cannot escape, and
     * asserts it non-null.
     */
    private static <T extends androidx.fragment.app.DialogFragment> T shown(androidx.fragment.app.FragmentActivity activity, Class<T> type) {
        Ui.waitFor(() -> {
            T dialog = Learning.fragment(activity, type);
            return dialog != null && dialog.getDialog() != null && dialog.getDialog().isShowing();
        });
        T dialog = Learning.fragment(activity, type);
        assertNotNull(dialog);
        return dialog;
    }
}
