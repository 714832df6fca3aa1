package com.zenrelin.ahaschool.qa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.Ui;
import com.zenrelin.ahaschool.study.App;
import com.zenrelin.ahaschool.view.activity.CourseVideoPlayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * A lesson's questions in the player: list, detail, answer (with a picture, uploaded to the
 * upload service stand-in), follow and like.
 */
@RunWith(RobolectricTestRunner.class)
// a tall phone: the lesson's header leaves room for the questions below it
@Config(qualifiers = "w360dp-h1200dp")
// an answer's picture is shown as Android draws it
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QaBrowseTest {

    private static final String QUESTION = "  #表面张力#为什么水滴在硬币上不会马上流下来？";
    private static final String MINE = "我们家试了，真的可以放好多滴！";

    @Test
    public void browsingAnsweringFollowingAndLikingAreKeptByTheServer() {
        Ui.login("13800138000");
        Ui.home();
        CourseVideoPlayActivity room = room();
        // the user follows this question: unfollow it from the list
        View row = App.row(room, QUESTION);
        assertEquals("已关注", ((TextView) row.findViewById(R.id.tv_qa_question_follow)).getText().toString());
        row.findViewById(R.id.tv_qa_question_follow).performClick();
        assertTrue(Ui.texts(row).containsAll(List.of("关注问题", "0人关注")));

        // the detail, from the server: not followed any more, the answers
        Ui.click(room, QUESTION);
        Ui.waitFor(() -> Ui.texts(room).contains(MINE));
        View detail = room.findViewById(R.id.fl_course_video_play_ceiling_fragment_container);
        assertEquals("关注问题", ((TextView) detail.findViewById(R.id.tv_qa_question_detail_follow)).getText().toString());
        assertTrue(Ui.texts(detail).contains("因为水有表面张力，像一层看不见的膜把水滴包住了。"));

        // like the user's own answer
        View answer = App.row(detail, MINE);
        answer.findViewById(R.id.iv_qa_question_detail_answer_item_thumb).performClick();
        assertTrue(answer.findViewById(R.id.iv_qa_question_detail_answer_item_thumb).isSelected());

        // answer: an empty answer is refused, a written one is posted and listed
        detail.findViewById(R.id.ll_qa_detail_answer_container).performClick();
        Ui.idleFor(500);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        dialog.findViewById(R.id.tv_post_answer_commit).performClick();
        assertEquals("请输入回答内容", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.et_post_answer_content)).setText("硬币边缘越平，能放的水滴越多。");
        dialog.findViewById(R.id.tv_post_answer_commit).performClick();
        Ui.waitFor(() -> Ui.texts(detail).contains("硬币边缘越平，能放的水滴越多。"));
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        // a later visit, after leaving the room, reads back what the server kept: the answer, the
        // like, the follow
        room.finish();
        CourseVideoPlayActivity later = room();
        Ui.click(later, QUESTION);
        Ui.waitFor(() -> Ui.texts(later).contains("硬币边缘越平，能放的水滴越多。"));
        View laterDetail = later.findViewById(R.id.fl_course_video_play_ceiling_fragment_container);
        assertEquals("已关注", ((TextView) laterDetail.findViewById(R.id.tv_qa_question_detail_follow)).getText().toString());
        View liked = App.row(laterDetail, MINE);
        assertTrue(liked.findViewById(R.id.iv_qa_question_detail_answer_item_thumb).isSelected());
        assertTrue(Ui.texts(liked).contains("1"));
    }

    @Test
    public void anAnswerWithAPictureShowsTheUploadedPicture() {
        int color = 0xFF9040C0;
        Ui.login("13800138000");
        Ui.home();
        CourseVideoPlayActivity room = room();
        Ui.click(room, QUESTION);
        Ui.waitFor(() -> Ui.texts(room).contains(MINE));
        View detail = room.findViewById(R.id.fl_course_video_play_ceiling_fragment_container);
        detail.findViewById(R.id.ll_qa_detail_answer_container).performClick();
        Ui.idleFor(500);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Ui.pickPicture(room, dialog.findViewById(R.id.iv_dialog_post_answer_picture), color);
        ((EditText) dialog.findViewById(R.id.et_post_answer_content)).setText("拍了一张硬币上的水滴。");
        dialog.findViewById(R.id.tv_post_answer_commit).performClick();
        Ui.waitFor(() -> Ui.texts(detail).contains("拍了一张硬币上的水滴。"));
        Ui.waitFor(() -> Ui.showsColor(App.row(detail, "拍了一张硬币上的水滴。").<ImageView>findViewById(R.id.iv_qa_question_detail_answer_item_picture), color));
    }

    private static CourseVideoPlayActivity room() {
        CourseVideoPlayActivity room = App.link("t=100&d=10101&d2=101", CourseVideoPlayActivity.class);
        Ui.waitFor(() -> Ui.texts(room).contains(QUESTION));
        return room;
    }
}
