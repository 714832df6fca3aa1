package com.zenrelin.ahaschool.study;

import static org.junit.Assert.assertTrue;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.Ui;
import com.zenrelin.ahaschool.server.StubServer;
import com.zenrelin.ahaschool.view.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The study tab and its offline copy. */
@RunWith(RobolectricTestRunner.class)
public class StudyTabTest {

    @Test
    public void studyTabShowsTheUsersSectionsAndKeepsThemWhenARefreshFails() {
        Ui.login("13800138000");
        HomeActivity home = Ui.home();
        home.findViewById(R.id.home_bottom_navigation_study).performClick();
        Ui.waitFor(() -> Ui.texts(home).contains("趣味绘画启蒙"));
        List<String> texts = Ui.texts(home);
        // header (the child), plan card, collections, recent study, my courses and evaluation tiles
        assertTrue(texts.containsAll(List.of("乐乐", "我的学习计划", "奇妙科学实验室", "我的收藏", "趣味绘画启蒙",
                "最近学习", "小小音乐家", "我的课程", "天赋测评")));
        // the open-plan card is for users without a plan
        assertTrue(!texts.contains("开启学习计划"));

        // a later start that can't reach the server: the last loaded copy stays
        StubServer.stop();
        HomeActivity later = Ui.home();
        later.findViewById(R.id.home_bottom_navigation_study).performClick();
        Ui.waitFor(() -> "网络连接失败，请检查网络后重试".equals(ShadowToast.getTextOfLatestToast()));
        Ui.waitFor(() -> Ui.texts(later).containsAll(List.of("奇妙科学实验室", "趣味绘画启蒙", "小小音乐家")));
    }
}
