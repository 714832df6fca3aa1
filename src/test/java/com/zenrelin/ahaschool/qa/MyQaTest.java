/*
 * Opens the user's own questions through scheme link t=106 and checks that asked and followed
 * questions are listed, asked first. It then uses the filter dialog to keep only the questions a
 * teacher answered. Tapping a remaining row opens the player, which shows that question's detail
 * in the ceiling fragment container. The tall screen qualifier gives the list room for its rows.
 */
package com.zenrelin.ahaschool.qa;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.Ui;
import com.zenrelin.ahaschool.study.App;
import com.zenrelin.ahaschool.view.activity.CourseVideoPlayActivity;
import com.zenrelin.ahaschool.view.activity.MyQaQuestionListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** My questions and answers (scheme 106); a question opens the lesson at it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class MyQaTest {

    /**
     * Both strings keep the two leading spaces the list renders; the followed one carries its
     * knowledge-point tag with no space after it.
     */
    private static final String ASKED = "  实验用的硬币可以换成瓶盖吗？";
    private static final String FOLLOWED = "  #表面张力#为什么水滴在硬币上不会马上流下来？";

    @Test
    public void myQuestionsListsAskedAndFollowedQuestionsAndOpensTheRoomAtOne() {
        Ui.login("13800138000");
        Ui.home();
        MyQaQuestionListActivity mine = App.link("t=106", MyQaQuestionListActivity.class);
        Ui.waitFor(() -> Ui.texts(mine).contains(FOLLOWED));
        List<String> texts = Ui.texts(mine);
        // The asked question must be present and sit before the followed one.
        assertTrue(texts.indexOf(ASKED) >= 0 && texts.indexOf(ASKED) < texts.indexOf(FOLLOWED));

        // only the questions a teacher answered
        Ui.click(mine, "全部问题");
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        // The filter reloads the list, so the test waits until the unanswered asked question is
        // gone.
        Ui.waitFor(() -> !Ui.texts(mine).contains(ASKED));
        assertTrue(Ui.texts(mine).contains(FOLLOWED));
        assertTrue(Ui.texts(mine).contains("老师已回答"));

        // App.tap acts on the row view itself, not on a text inside it.
        App.tap(mine, App.row(mine, FOLLOWED));
        CourseVideoPlayActivity room = Ui.follow(mine, CourseVideoPlayActivity.class);
        // the lesson opens with that question's answers
        Ui.waitFor(() -> Ui.texts(room).contains("问题详情") && Ui.texts(room).contains("因为水有表面张力，像一层看不见的膜把水滴包住了。"));
        View detail = room.findViewById(R.id.fl_course_video_play_ceiling_fragment_container);
        assertTrue(Ui.texts(detail).contains(FOLLOWED));
    }
}
