package com.zenrelin.ahaschool.learning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.Ui;
import com.zenrelin.ahaschool.view.activity.CourseVideoPlayActivity;
import com.zenrelin.ahaschool.view.activity.HomeActivity;
import com.zenrelin.ahaschool.view.fragment.DialogStarsUnActivationFragment;
import com.zenrelin.ahaschool.view.fragment.StarRankingChangeFragment;
import com.zenrelin.ahaschool.view.widget.videoplayer.AhaschoolVideoPlayer;
import com.zenrelin.ahaschool.view.widget.videoplayer.VideoController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The lesson's stars and the star ranking, from the server's data (the preset account
 * has 7 stars in the star activity, rank 3 behind 15 and 9; the others have 15, 9 and 2).
 */
@RunWith(RobolectricTestRunner.class)
public class StarsTest {

    @Test
    public void theRoomShowsTheServersRankingAndLeavingWithStarsToGetAsksFirst() {
        Ui.login("13800138000");
        HomeActivity home = Learning.home();
        CourseVideoPlayActivity room = Learning.room(home, "10102", "101");
        TextView ranking = room.findViewById(R.id.tv_course_video_play_star_ranking_des);
        Ui.waitFor(() -> ranking.getText().toString().equals("再得2颗星星就能追上第2名"));

        // 1 of the lesson's 3 stars: back asks before leaving
        room.findViewById(R.id.iv_course_video_play_back).performClick();
        Ui.idleFor(500);
        DialogStarsUnActivationFragment ask = Learning.fragment(room, DialogStarsUnActivationFragment.class);
        assertNotNull(ask);
        assertEquals("2", ((TextView) ask.getDialog().findViewById(R.id.tv_stars_un_activation_num)).getText().toString());
        assertTrue(Ui.texts(ask.getDialog().getWindow().getDecorView()).contains("彩虹是怎么来的"));
        assertFalse(room.isFinishing());
        ask.getDialog().findViewById(R.id.tv_stars_un_activation_positive_button).performClick();
        assertTrue(room.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(room).getResultCode());
    }

    @Test
    public void starsEarnedWhileWatchingPassTheNextInTheRankingAndAreKept() {
        // a new user: no stars, ranked one behind the last (4th, behind 15, 9 and 2)
        Ui.login("13700137026");
        HomeActivity home = Learning.home();
        CourseVideoPlayActivity room = Learning.room(home, "10101", "101");
        Learning.waitForRanking(room);

        // the media reports its progress through a 6 s lesson of 3 stars (one each 2 s)
        Ui.waitFor(() -> VideoController.getCurrentVideoPlayer() != null);
        AhaschoolVideoPlayer player = VideoController.getCurrentVideoPlayer();
        for (long position = 0; position <= 6000; position += 1000) {
            player.onProgress((int) (position * 100 / 6000), position, 6000);
            Ui.idleFor(3000);
        }
        // the third star passes the last (2 stars)
        Ui.waitFor(() -> Learning.fragment(room, StarRankingChangeFragment.class) != null);
        StarRankingChangeFragment change = Learning.fragment(room, StarRankingChangeFragment.class);
        assertEquals("第3名", ((TextView) change.getView().findViewById(R.id.iv_star_ranking_up_num)).getText().toString());
        assertEquals("第4名", ((TextView) change.getView().findViewById(R.id.iv_star_ranking_down_num)).getText().toString());
        room.findViewById(R.id.iv_course_video_play_back).performClick();
        assertTrue(room.isFinishing());

        // the server keeps them: the course home counts them, the room ranks by them
        Ui.waitFor(() -> "3".equals(Learning.courseStars(home, "101")));
        CourseVideoPlayActivity again = Learning.room(home, "10101", "101");
        TextView ranking = again.findViewById(R.id.tv_course_video_play_star_ranking_des);
        Ui.waitFor(() -> ranking.getText().toString().equals("再得6颗星星就能追上第2名"));
    }
}
