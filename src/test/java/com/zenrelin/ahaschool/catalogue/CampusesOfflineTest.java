package com.zenrelin.ahaschool.catalogue;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.zenrelin.ahaschool.Ui;
import com.zenrelin.ahaschool.framework.LoginManager;
import com.zenrelin.ahaschool.server.StubServer;
import com.zenrelin.ahaschool.view.activity.HomeActivity;
import com.zenrelin.ahaschool.view.fragment.HomeCampusesFeaturedCourseFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The campuses data is kept in the meta table and shown from there when the server is
 * down, under the key that a logout clears (this class stops the server).
 */
@RunWith(RobolectricTestRunner.class)
public class CampusesOfflineTest {

    @Test
    public void serverDownShowsTheKeptDataUntilLogout() {
        Screens.login("13800138000");
        View online = featured(Screens.home());
        assertNotNull(Ui.find(online, "会跳舞的水滴"));

        StubServer.stop();
        // a later start shows what was kept
        View offline = featured(Screens.home());
        assertNotNull(Ui.find(offline, "会跳舞的水滴"));
        assertNotNull(Ui.find(offline, "奇妙科学实验室"));

        // a logout drops it: the next start has nothing to show but the failure
        LoginManager.clearLoginInfo(offline.getContext());
        HomeActivity home = Ui.home();
        Ui.waitFor(() -> !Screens.fragments(home, HomeCampusesFeaturedCourseFragment.class).isEmpty()
                && Ui.find(featured(home), "网络连接失败，请检查网络后重试") != null);
        assertNull(Ui.find(featured(home), "会跳舞的水滴"));
    }

    private static View featured(HomeActivity home) {
        return Screens.fragments(home, HomeCampusesFeaturedCourseFragment.class).get(0).getView();
    }
}
