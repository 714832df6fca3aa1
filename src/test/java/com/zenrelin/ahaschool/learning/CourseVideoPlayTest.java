/*
 * Lesson rooms are opened with Learning.room, which also registers the lesson's video files with
 * Robolectric's media player, so a room can load them. The tests then check which URL the player's
 * jzDataSource holds, and whether the ticket panel shows in place of the video. The ticket flow
 * goes through two AlertDialogs in turn. nextDialog tells them apart by identity, so a confirm
 * dialog that is still recorded is not taken for the result. The account without tickets is
 * checked on the activity the exchange button starts, not on a dialog.
 */
package com.zenrelin.ahaschool.learning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.Ui;
import com.zenrelin.ahaschool.server.StubServer;
import com.zenrelin.ahaschool.view.activity.CourseVideoPlayActivity;
import com.zenrelin.ahaschool.view.activity.HomeActivity;
import com.zenrelin.ahaschool.view.web.WebActivity;
import com.zenrelin.ahaschool.view.widget.videoplayer.CourseVideoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * A lesson room loads from getCourseRoomInfo; the player gets the lesson's video, or the
 * ticket panel stands in its place without watch permission.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseVideoPlayTest {

    @Test
    public void ownedLessonHandsItsVideoToThePlayer() {
        Ui.login("13800138000");
        HomeActivity home = Learning.home();
        // Learning.room returns only after the room shows its texts, so the player's source can be
        // read without waiting.
        CourseVideoPlayActivity room = Learning.room(home, "10102", "101");
        assertTrue(Ui.texts(room).contains("彩虹是怎么来的"));
        CourseVideoPlayer player = room.findViewById(R.id.video_player);
        // The default clarity has no suffix in the file name, unlike the "_high" and "_fluent"
        // files that Learning.room also registers.
        assertEquals(StubServer.url() + "media/lesson_10102.mp4", player.jzDataSource.getCurrentUrl());
        assertEquals(View.GONE, room.findViewById(R.id.ll_course_video_play_use_ticket_container).getVisibility());
    }

    @Test
    public void aTicketUnlocksALessonWithoutWatchPermission() {
        Ui.login("13800138000");
        HomeActivity home = Learning.home();
        CourseVideoPlayActivity room = Learning.room(home, "10302", "103");
        Ui.waitFor(() -> Ui.texts(room).contains("你有1张体验券"));
        View tickets = room.findViewById(R.id.ll_course_video_play_use_ticket_container);
        assertEquals(View.VISIBLE, tickets.getVisibility());
        CourseVideoPlayer player = room.findViewById(R.id.video_player);
        // Without watch permission the player is given no source at all.
        assertEquals(null, player.jzDataSource);

        room.findViewById(R.id.tv_course_video_play_ticket_exchange).performClick();
        // With null as the previous dialog, any showing AlertDialog is accepted.
        AlertDialog ask = nextDialog(null);
        assertTrue(Ui.texts(ask.getWindow().getDecorView()).contains("你有1张体验券，确定使用一张兑换本课吗？"));
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The confirm dialog is passed in, so the wait ends only on a new dialog.
        AlertDialog done = nextDialog(ask);
        assertTrue(Ui.texts(done.getWindow().getDecorView()).contains("兑换成功"));
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // the room reloads: the server now gives watch permission
        Ui.waitFor(() -> tickets.getVisibility() == View.GONE && player.jzDataSource != null);
        assertEquals(StubServer.url() + "media/lesson_10302.mp4", player.jzDataSource.getCurrentUrl());
    }

    @Test
    public void withoutTicketsTheExchangeButtonExplainsHowToGetOne() {
        // This account has no tickets, so the exchange button leads to a web page instead of a
        // dialog.
        Ui.login("13700137000");
        HomeActivity home = Learning.home();
        CourseVideoPlayActivity room = Learning.room(home, "10302", "103");
        Ui.waitFor(() -> Ui.texts(room).contains("如何获得"));
        assertTrue(Ui.texts(room).contains("你有0张体验券"));
        room.findViewById(R.id.tv_course_video_play_ticket_exchange).performClick();
        // Robolectric records the intent without starting the activity, so its target and its
        // bundled URL are read from the intent.
        Intent web = shadowOf(room).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(StubServer.url() + "web/coupon_introduce", web.getBundleExtra("argumentBundleExtra").getString("argumentUrl"));
    }

    /**
     * Polls until the latest dialog is a showing AlertDialog other than previous, compared by
     * reference, and returns that dialog.
     */
    static AlertDialog nextDialog(AlertDialog previous) {
        Ui.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog() != previous
                && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }
}
