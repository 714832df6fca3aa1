/*
 * Checks the personal tab's membership header against the login state and the stored membership
 * info. Each test logs in with a phone number and opens the home screen on the personal tab. Two
 * tests then replace the membership info through store, which parses a JSON answer into a
 * MembershipInfoBean and saves it on the UserInfoManager singleton. A short idle follows each
 * store before the containers' visibility, the shown texts or the status colour are read. The
 * visitor test clears the login first and checks that a gated entry toasts and leads to the login
 * screen.
 */
package com.zenrelin.ahaschool.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.Ui;
import com.zenrelin.ahaschool.business.bean.MembershipInfoBean;
import com.zenrelin.ahaschool.framework.LoginManager;
import com.zenrelin.ahaschool.framework.UserInfoManager;
import com.zenrelin.ahaschool.view.activity.EditProfileActivity;
import com.zenrelin.ahaschool.view.activity.HomeActivity;
import com.zenrelin.ahaschool.view.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The membership states the personal tab's headers rest on (MembershipInfoBean.member_status and
 * show_status as getUserInfo stores them), and the login check of its entries.
 */
@RunWith(RobolectricTestRunner.class)
public class MembershipStatesTest {

    @Test
    public void nonMemberIsOfferedMembershipAndExpiredMemberTheRenewal() {
        Ui.login("13900139001");
        // The first assertions run before anything is stored, so they check this account's own
        // answer as the login left it: the non-member container shows and the member one is gone.
        HomeActivity home = Screens.home(R.id.home_bottom_navigation_personal);
        assertEquals(View.GONE, home.findViewById(R.id.view_membership_info_container).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.view_non_membership_info_container).getVisibility());
        assertTrue(Ui.texts(home).containsAll(List.of("设置宝贝昵称", "开通会员，畅学全部课程", "升级会员")));

        // the membership ran out 5 days ago
        store("{\"member_status\":3,\"show_status\":4,\"expire_day\":5,\"expire_time\":\"2026-01-01 00:00:00\"}");
        // The 100 ms idle lets the tab react to the saved info before its views are read.
        Ui.idleFor(100);
        assertEquals(View.VISIBLE, home.findViewById(R.id.view_non_membership_info_container).getVisibility());
        List<String> texts = Ui.texts(home);
        // The text list goes in as the failure message so a miss shows every text found;
        // expire_day 5 is what yields the "5天" in the first string.
        assertTrue(texts.toString(), texts.containsAll(List.of("会员已过期5天", "立即续费")));
    }

    @Test
    public void nearExpiryMarksTheExpiryDate() {
        Ui.login("13800138000");
        HomeActivity home = Screens.home(R.id.home_bottom_navigation_personal);
        TextView status = home.findViewById(R.id.tv_member_status);
        int normal = ContextCompat.getColor(home, R.color.membership_transparent_70);
        // Before any store this member's status uses the plain membership_transparent_70 colour;
        // the second part checks that it changes.
        assertEquals(normal, status.getCurrentTextColor());

        // near_expire true with show_status 6 should switch the status colour; expire_time
        // supplies the date in the expected text.
        store("{\"member_status\":2,\"near_expire\":true,\"show_status\":6,\"contract_status\":2,\"expire_surplus_day\":3,\"expire_time\":\"2030-12-31 23:59:59\"}");
        Ui.idleFor(100);
        assertEquals(View.VISIBLE, home.findViewById(R.id.view_membership_info_container).getVisibility());
        assertEquals(ContextCompat.getColor(home, R.color.membership_near_expire), status.getCurrentTextColor());
        // Only the date part of expire_time reaches the text, as year, month and day followed by
        // "到期"; the time of day is dropped.
        assertEquals("2030年12月31日到期", status.getText().toString());
    }

    @Test
    public void visitorIsSentToLoginFromTheEntriesThatNeedIt() {
        // Clearing the stored login before the home screen opens makes the tab build its visitor
        // header.
        LoginManager.clearLoginInfo(RuntimeEnvironment.getApplication());
        HomeActivity home = Screens.home(R.id.home_bottom_navigation_personal);
        assertTrue(Ui.texts(home).containsAll(List.of("游客", "开通会员")));
        // With no login, UserInfoManager reports no membership.
        assertFalse(UserInfoManager.getInstance().isMembership());

        home.findViewById(R.id.tv_profile_set).performClick();
        assertEquals("请先登录", Screens.toast());
        Ui.follow(home, LoginActivity.class);
        // A null next start shows that the click led only to LoginActivity and did not also open
        // the profile editor.
        assertEquals(null, Ui.nextStarted(home));
    }

    /** Stores membership info as GetPersonalInfoPresenter does with getUserInfo's answer. */
    private static void store(String member) {
        // fastjson maps each JSON key onto the bean field of the same name; keys left out keep the
        // bean's defaults.
        UserInfoManager.getInstance().saveUserMembershipInfo(JSON.parseObject(member, MembershipInfoBean.class));
    }
}
