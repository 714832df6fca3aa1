/*
 * Opens the parents centre from the personal tab and checks its group-buy badge and its entries.
 * The badge text arrives from the server, so the first test waits until it is visible. The second
 * test waits a fixed time and expects it to stay hidden. Three entries start native screens and
 * three start WebActivity, whose URL webUrl reads from the intent's argument bundle and compares
 * with paths under StubServer.url(). The second test also clears the login while the centre is
 * open, to show that an entry still asks for a login.
 */
package com.zenrelin.ahaschool.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.Ui;
import com.zenrelin.ahaschool.framework.LoginManager;
import com.zenrelin.ahaschool.server.StubServer;
import com.zenrelin.ahaschool.view.activity.AddressListActivity;
import com.zenrelin.ahaschool.view.activity.GroupBuyManageActivity;
import com.zenrelin.ahaschool.view.activity.HomeActivity;
import com.zenrelin.ahaschool.view.activity.LoginActivity;
import com.zenrelin.ahaschool.view.activity.MyTicketActivity;
import com.zenrelin.ahaschool.view.activity.ParentsCenterActivity;
import com.zenrelin.ahaschool.view.web.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The parents centre shows the running group buys counted by the server and opens its
 * entries; every entry needs a login.
 */
@RunWith(RobolectricTestRunner.class)
public class ParentsCenterTest {

    @Test
    public void showsRunningGroupBuysAndOpensEachEntry() {
        Ui.login("13800138000");
        HomeActivity home = Screens.home(R.id.home_bottom_navigation_personal);
        home.findViewById(R.id.tv_profile_parent_center).performClick();
        ParentsCenterActivity centre = Ui.follow(home, ParentsCenterActivity.class);
        TextView count = centre.findViewById(R.id.tv_group_buy_progressing_count);
        // The count is filled after the server answers, so the test polls for the badge to appear
        // rather than reading it at once.
        Ui.waitFor(() -> count.getVisibility() == View.VISIBLE);
        // The server counts one running group buy for this account, which the badge shows as
        // "1个拼单进行中".
        assertEquals("1个拼单进行中", count.getText().toString());

        centre.findViewById(R.id.tv_profile_ticket).performClick();
        Ui.follow(centre, MyTicketActivity.class);
        centre.findViewById(R.id.rl_profile_group_course).performClick();
        Ui.follow(centre, GroupBuyManageActivity.class);
        centre.findViewById(R.id.tv_profile_address).performClick();
        Ui.follow(centre, AddressListActivity.class);
        centre.findViewById(R.id.tv_profile_coupon).performClick();
        // follow hands back the started WebActivity, and its intent holds the URL the coupon entry
        // passed.
        assertEquals(StubServer.url() + "web/coupon", webUrl(Ui.follow(centre, WebActivity.class).getIntent()));
        centre.findViewById(R.id.tv_profile_lock_course).performClick();
        // For this entry and the next, only the started intent is read, which is enough to check
        // the URL.
        assertEquals(StubServer.url() + "web/course_lock", webUrl(Ui.nextStarted(centre)));
        centre.findViewById(R.id.tv_profile_account).performClick();
        assertEquals(StubServer.url() + "web/user_home", webUrl(Ui.nextStarted(centre)));
    }

    @Test
    public void noBadgeWithoutGroupBuysAndEntriesAskForLogin() {
        Ui.login("13900139003");
        HomeActivity home = Screens.home(R.id.home_bottom_navigation_personal);
        home.findViewById(R.id.tv_profile_parent_center).performClick();
        ParentsCenterActivity centre = Ui.follow(home, ParentsCenterActivity.class);
        // A fixed idle is used because the expected hidden badge gives waitFor no change to wait
        // for; a second is left for the count request to finish.
        Ui.idleFor(1000);
        assertEquals(View.GONE, centre.findViewById(R.id.tv_group_buy_progressing_count).getVisibility());

        // The login is cleared after the centre is open, so what is tested is the entry's own
        // login check and not the tab's.
        LoginManager.clearLoginInfo(RuntimeEnvironment.getApplication());
        centre.findViewById(R.id.tv_profile_address).performClick();
        assertEquals("请先登录", Screens.toast());
        Ui.follow(centre, LoginActivity.class);
        // Nothing starts after the login screen, so the address list was not opened.
        assertTrue(Ui.nextStarted(centre) == null);
    }

    private static String webUrl(Intent intent) {
        // The URL sits in a nested bundle under "argumentBundleExtra"; if that bundle is missing,
        // this throws and the test fails.
        return intent.getBundleExtra("argumentBundleExtra").getString(WebActivity.ARGUMENT_URL);
    }
}
