package com.zenrelin.ahaschool.qa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.Ui;
import com.zenrelin.ahaschool.study.App;
import com.zenrelin.ahaschool.view.activity.AskQuestionActivity;
import com.zenrelin.ahaschool.view.activity.CourseVideoPlayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * Asking about a lesson from the player, with or without a picture (uploaded to the upload
 * service stand-in).
 */
@RunWith(RobolectricTestRunner.class)
// the picked picture is shown as Android draws it
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AskQuestionTest {

    @Test
    public void askingAQuestionAboutALessonShowsItInTheLessonsQuestions() {
        Ui.login("13800138000");
        Ui.home();
        CourseVideoPlayActivity room = App.link("t=100&d=10102&d2=101", CourseVideoPlayActivity.class);
        AskQuestionActivity ask = ask(room, "彩虹是怎么来的");

        // the lesson's knowledge point goes in front of the text
        Ui.click(ask, "光的折射");
        EditText content = ask.findViewById(R.id.et_ask_question_content);
        content.setText(content.getText() + "为什么雨后才有彩虹？");
        assertEquals("#光的折射# 为什么雨后才有彩虹？", content.getText().toString());
        ask.findViewById(R.id.tv_ask_question_input).performClick();
        Ui.waitFor(ask::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        // back in the room, the lesson's questions come again from the server
        Ui.returnResult(room, ask);
        Ui.waitFor(() -> Ui.texts(room).stream().anyMatch(t -> t.endsWith("#光的折射#为什么雨后才有彩虹？")));
    }

    @Test
    public void aQuestionWithAPictureCarriesTheUploadedPicture() {
        int color = 0xFF20A060;
        Ui.login("13800138000");
        Ui.home();
        CourseVideoPlayActivity room = App.link("t=100&d=10102&d2=101", CourseVideoPlayActivity.class);
        AskQuestionActivity ask = ask(room, "彩虹是怎么来的");
        Ui.pickPicture(ask, ask.findViewById(R.id.iv_ask_question_add_picture), color);
        ((EditText) ask.findViewById(R.id.et_ask_question_content)).setText("彩虹为什么是弯的？");
        ask.findViewById(R.id.tv_ask_question_input).performClick();
        Ui.waitFor(ask::isFinishing);

        // the question's detail, read from the server, shows the picture
        Ui.returnResult(room, ask);
        Ui.waitFor(() -> Ui.texts(room).stream().anyMatch(t -> t.endsWith("彩虹为什么是弯的？")));
        Ui.click(room, Ui.texts(room).stream().filter(t -> t.endsWith("彩虹为什么是弯的？")).findFirst().get());
        Ui.waitFor(() -> {
            ImageView picture = room.findViewById(R.id.iv_qa_question_detail_question_header_picture);
            return picture != null && picture.getVisibility() == View.VISIBLE && Ui.showsColor(picture, color);
        });
    }

    /** The text is checked without the point's tag: a tag alone is no question. */
    @Test
    public void anEmptyQuestionIsRefused() {
        Ui.login("13800138000");
        Ui.home();
        AskQuestionActivity ask = ask(App.link("t=100&d=10101&d2=101", CourseVideoPlayActivity.class), "会跳舞的水滴");

        ask.findViewById(R.id.tv_ask_question_input).performClick();
        assertEquals("请输入问题内容", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        Ui.click(ask, "表面张力");
        ((EditText) ask.findViewById(R.id.et_ask_question_content)).append("   ");
        ask.findViewById(R.id.tv_ask_question_input).performClick();
        assertEquals("请输入问题内容", ShadowToast.getTextOfLatestToast());
        Ui.idleFor(1000);
        assertFalse(ask.isFinishing());
    }

    /** Opens the question screen from the room's ask button once the room shows its lesson. */
    private static AskQuestionActivity ask(CourseVideoPlayActivity room, String lesson) {
        Ui.waitFor(() -> Ui.texts(room).contains("提问") && Ui.texts(room).contains(lesson));
        room.findViewById(R.id.tv_video_play_ask_question).performClick();
        return Ui.follow(room, AskQuestionActivity.class);
    }
}
