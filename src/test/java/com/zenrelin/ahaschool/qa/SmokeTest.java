package com.zenrelin.ahaschool.qa;

import com.zenrelin.ahaschool.Ui;
import com.zenrelin.ahaschool.view.activity.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {

    @Test
    public void all() {
        Ui.login("13800138000");
        App.home();
        CourseVideoPlayActivity a = App.link("t=100&d=10101&d2=101", CourseVideoPlayActivity.class);
        Ui.waitFor(() -> Ui.texts(a).contains("会跳舞的水滴"));
        Ui.idleFor(3000);
        System.out.println("== room " + Ui.texts(a));
        a.findViewById(com.zenrelin.ahaschool.R.id.tv_video_play_ask_question).performClick();
        AskQuestionActivity ask = Ui.follow(a, AskQuestionActivity.class);
        System.out.println("== ask " + Ui.texts(ask));
        AssignmentListActivity as = null;
        com.zenrelin.ahaschool.util.CommonPageExchange.goAssignmentListPage(new com.zenrelin.ahaschool.base.AhaschoolHost(a), "101");
        AssignmentListActivity asl = Ui.follow(a, AssignmentListActivity.class);
        Ui.idleFor(3000);
        System.out.println("== assign " + Ui.texts(asl));
    }
}
