/*
 * Exercises the collect toggle in the course detail toolbar and the collections list it feeds. The
 * toggle is the toolbar menu item's action view, and its selected state shows whether the course
 * is collected. Collections are opened through an app link that DispatchForwardActivity forwards.
 * A new collections activity is opened after each change so the lists load again.
 */
package com.zenrelin.ahaschool.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.Ui;
import com.zenrelin.ahaschool.catalogue.Screens;
import com.zenrelin.ahaschool.framework.LoginManager;
import com.zenrelin.ahaschool.view.activity.CourseDetailActivity;
import com.zenrelin.ahaschool.view.activity.DispatchForwardActivity;
import com.zenrelin.ahaschool.view.activity.LoginActivity;
import com.zenrelin.ahaschool.view.activity.MyCollectListActivity;
import com.zenrelin.ahaschool.view.fragment.MyCollectAudioListFragment;
import com.zenrelin.ahaschool.view.fragment.MyCollectCourseListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Collecting a course from its detail page, stored by the server and listed in my
 * collections with the collected audio; a visitor is sent to log in.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectTest {

    @Test
    public void aCollectedCourseIsListedWithTheCollectedAudioUntilUncollected() {
        // the preset account has collected course 103 and audio 301
        Screens.login("13800138000");
        // The wait on the selected state marks the point where the toggle for 106 has taken
        // effect.
        CourseDetailActivity detail = Detail.open("106");
        collectButton(detail).performClick();
        Ui.waitFor(() -> detail.findViewById(R.id.iv_course_detail_collect).isSelected());

        MyCollectListActivity collections = openCollections();
        View courses = Screens.fragments(collections, MyCollectCourseListFragment.class).get(0).getView();
        // The newly collected course and the preset one are both listed, and the preset audio
        // shows in its own tab.
        Ui.waitFor(() -> Ui.find(courses, "国学经典故事") != null);
        assertNotNull(Ui.find(courses, "趣味绘画启蒙"));
        View audio = Screens.fragments(collections, MyCollectAudioListFragment.class).get(0).getView();
        Ui.waitFor(() -> Ui.find(audio, "晚安故事屋") != null);

        collectButton(detail).performClick();
        Ui.waitFor(() -> !detail.findViewById(R.id.iv_course_detail_collect).isSelected());
        MyCollectListActivity after = openCollections();
        View coursesAfter = Screens.fragments(after, MyCollectCourseListFragment.class).get(0).getView();
        // Waiting for the preset title first means the list has loaded, so the null check below
        // cannot pass on an empty list.
        Ui.waitFor(() -> Ui.find(coursesAfter, "趣味绘画启蒙") != null);
        assertNull(Ui.find(coursesAfter, "国学经典故事"));
    }

    @Test
    public void aVisitorIsSentToLogIn() {
        LoginManager.clearLoginInfo(RuntimeEnvironment.getApplication());
        CourseDetailActivity detail = Detail.open("101");
        // A visitor's click starts the login page and shows a login toast.
        collectButton(detail).performClick();
        assertEquals(LoginActivity.class.getName(), Screens.nextStartedName(detail));
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }

    private static View collectButton(CourseDetailActivity detail) {
        // The click goes to the menu item's action view, which carries the collect handler and
        // selected state.
        return detail.getToolBar().getMenu().findItem(R.id.tool_bar_menu_collect).getActionView();
    }

    /** My collections, as its link (t=125) opens it. */
    private static MyCollectListActivity openCollections() {
        // The t=125 query selects the collections page, and Ui.follow takes the activity that the
        // forwarder starts.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("ahaschool://app?t=125"));
        DispatchForwardActivity forward = Ui.start(DispatchForwardActivity.class, link);
        return Ui.follow(forward, MyCollectListActivity.class);
    }
}
