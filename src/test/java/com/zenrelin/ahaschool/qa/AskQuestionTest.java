package com.zenrelin.ahaschool.qa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.Ui;
import com.zenrelin.ahaschool.study.App;
import com.zenrelin.ahaschool.view.activity.AskQuestionActivity;
import com.zenrelin.ahaschool.view.activity.CourseVideoPlayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 42: asking about a lesson from the player. (A picture would go through the Qiniu SDK to its
 * cloud, which these runs must not reach: the question is asked without one.)
 */
@RunWith(RobolectricTestRunner.class)
public class AskQuestionTest {

    @Test
    public void askingAQuestionAboutALessonShowsItInTheLessonsQuestions() {
        Ui.login("13800138000");
        Ui.home();
        CourseVideoPlayActivity room = App.link("t=100&d=10102&d2=101", CourseVideoPlayActivity.class);
        Ui.waitFor(() -> Ui.texts(room).contains("提问") && Ui.texts(room).contains("彩虹是怎么来的"));
        room.findViewById(R.id.tv_video_play_ask_question).performClick();
        Intent asked = shadowOf(room).peekNextStartedActivityForResult().intent;
        AskQuestionActivity ask = Ui.follow(room, AskQuestionActivity.class);

        // the lesson's knowledge point goes in front of the text
        Ui.click(ask, "光的折射");
        EditText content = ask.findViewById(R.id.et_ask_question_content);
        content.setText(content.getText() + "为什么雨后才有彩虹？");
        assertEquals("#光的折射# 为什么雨后才有彩虹？", content.getText().toString());
        ask.findViewById(R.id.tv_ask_question_input).performClick();
        Ui.waitFor(ask::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        // back in the room, the lesson's questions come again from the server
        shadowOf(room).receiveResult(asked, shadowOf(ask).getResultCode(), shadowOf(ask).getResultIntent());
        Ui.waitFor(() -> Ui.texts(room).stream().anyMatch(t -> t.endsWith("#光的折射#为什么雨后才有彩虹？")));
    }

    /** The text is checked without the point's tag: a tag alone is no question. */
    @Test
    public void anEmptyQuestionIsRefused() {
        Ui.login("13800138000");
        Ui.home();
        CourseVideoPlayActivity room = App.link("t=100&d=10101&d2=101", CourseVideoPlayActivity.class);
        Ui.waitFor(() -> Ui.texts(room).contains("提问") && Ui.texts(room).contains("会跳舞的水滴"));
        room.findViewById(R.id.tv_video_play_ask_question).performClick();
        AskQuestionActivity ask = Ui.follow(room, AskQuestionActivity.class);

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
}
