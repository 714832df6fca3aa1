/*
 * Checks that a user without watch permission for a lesson can read its questions but cannot ask,
 * follow or answer. The course owner first posts a question straight to the API. A user who did
 * not buy the course then opens the same lesson. For that user the ask button is not visible, and
 * each follow or answer action shows the refusal toast without changing the view or opening the
 * answer dialog. A second visit reads zero followers back from the server, which shows that no
 * refused action was sent.
 */
package com.zenrelin.ahaschool.qa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.Ui;
import com.zenrelin.ahaschool.business.request.AskQuestionRequest;
import com.zenrelin.ahaschool.net.Api;
import com.zenrelin.ahaschool.study.App;
import com.zenrelin.ahaschool.view.activity.CourseVideoPlayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Without watch permission for a lesson, its questions can be read but not asked, followed or answered. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class QaPermissionTest {

    /**
     * The leading spaces and tag match how the list renders a question posted with a point id.
     */
    private static final String QUESTION = "  #光的折射#彩虹为什么是弯的？";
    private static final String REFUSED = "购买课程后才能参与问答";

    @Test
    public void withoutWatchPermissionQuestionsAreOnlyRead() throws Exception {
        // an owner of course 101 asks about its paid lesson 2
        Ui.login("13800138000");
        AskQuestionRequest ask = new AskQuestionRequest();
        ask.room_id = "1002";
        ask.video_group_id = "101";
        ask.point_id = "502";
        ask.content = "彩虹为什么是弯的？";
        // Retrofit's execute sends the request synchronously on the test thread; the test treats a
        // code of 0 in the answer body as accepted.
        assertEquals(0, Api.getService().askQuestion(ask).execute().body().code);

        // a new user who has not bought the course
        Ui.login("13900000043");
        // Logging in again replaces the owner's session with the non-buyer's before the room
        // opens.
        Ui.home();
        CourseVideoPlayActivity room = room();
        // Not visible covers both GONE and INVISIBLE.
        assertTrue(room.findViewById(R.id.tv_video_play_ask_question).getVisibility() != View.VISIBLE);

        View row = App.row(room, QUESTION);
        row.findViewById(R.id.tv_qa_question_follow).performClick();
        assertEquals(REFUSED, ShadowToast.getTextOfLatestToast());
        // The follow label stays unchanged, so the refusal does not change the label.
        assertEquals("关注问题", ((TextView) row.findViewById(R.id.tv_qa_question_follow)).getText().toString());

        Ui.click(room, QUESTION);
        // The detail is loaded only when both its title and "0个回答" (zero answers) are shown.
        Ui.waitFor(() -> Ui.texts(room).contains("问题详情") && Ui.texts(room).contains("0个回答"));
        // The toast is reset so that the next assertion sees the answer refusal and not the
        // earlier follow refusal.
        ShadowToast.reset();
        View detail = room.findViewById(R.id.fl_course_video_play_ceiling_fragment_container);
        detail.findViewById(R.id.ll_qa_detail_answer_container).performClick();
        assertEquals(REFUSED, ShadowToast.getTextOfLatestToast());
        // No showing dialog may hold the post-answer commit button, so the answer dialog was not
        // opened.
        assertTrue(ShadowDialog.getShownDialogs().stream()
                .noneMatch(d -> d.isShowing() && d.findViewById(R.id.tv_post_answer_commit) != null));
        ShadowToast.reset();
        detail.findViewById(R.id.tv_qa_question_detail_follow).performClick();
        assertEquals(REFUSED, ShadowToast.getTextOfLatestToast());

        // nothing reached the server
        CourseVideoPlayActivity later = room();
        // A fresh room reads the follower count from the server; 0 shows that the refused follow
        // was not recorded.
        assertTrue(Ui.texts(App.row(later, QUESTION)).contains("0人关注"));
    }

    /**
     * Opens lesson 10102 of course 101 and waits until the question posted at the start is listed.
     */
    private static CourseVideoPlayActivity room() {
        CourseVideoPlayActivity room = App.link("t=100&d=10102&d2=101", CourseVideoPlayActivity.class);
        Ui.waitFor(() -> Ui.texts(room).contains(QUESTION));
        return room;
    }
}
