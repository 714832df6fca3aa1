/*
 * Checks which buy-bar container the course detail page shows for three products when a member is
 * logged in, and what a visitor's buy click does. Each test sets the login state before opening
 * any page through the Detail helpers.
 */
package com.zenrelin.ahaschool.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.Ui;
import com.zenrelin.ahaschool.catalogue.Screens;
import com.zenrelin.ahaschool.framework.LoginManager;
import com.zenrelin.ahaschool.view.activity.AttendClassActivity;
import com.zenrelin.ahaschool.view.activity.CourseDetailActivity;
import com.zenrelin.ahaschool.view.activity.LoginActivity;
import com.zenrelin.ahaschool.view.fragment.DialogPaymentFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The detail page's buy bar follows the server's purchase status (button_type),
 * and buying asks a visitor to log in first.
 */
@RunWith(RobolectricTestRunner.class)
public class BuyBarTest {

    @Test
    public void buyBarFollowsThePurchaseStatusOfAMember() {
        // the preset account owns 101, is a member (102 is a member course); 106 is not on sale
        Screens.login("13800138000");
        // For the owned course, the study container is shown and the buy container is not.
        CourseDetailActivity owned = Detail.open("101");
        assertTrue(Detail.shows(owned, R.id.ll_buy_bottom_button_normal_study_container));
        assertFalse(Detail.shows(owned, R.id.ll_buy_bottom_button_normal_buy_container));
        // Clicking study starts AttendClassActivity, with the group id stored as the serializable
        // string 101.
        owned.findViewById(R.id.ll_buy_bottom_button_normal_study_container).performClick();
        Intent study = Ui.nextStarted(owned);
        assertEquals(AttendClassActivity.class.getName(), study.getComponent().getClassName());
        assertEquals("101", Screens.arguments(study).getSerializable("argVideoGroupId"));

        // For a member course, a member gets the membership study container instead of the
        // membership buy container.
        CourseDetailActivity memberCourse = Detail.open("102");
        assertTrue(Detail.shows(memberCourse, R.id.ll_buy_bottom_button_membership_study_container));
        assertFalse(Detail.shows(memberCourse, R.id.ll_buy_bottom_button_membership_buy_container));

        // A product not yet on sale shows only the not-started label, and clicking it raises a
        // toast instead of starting a page.
        CourseDetailActivity notOnSale = Detail.open("106");
        assertTrue(Detail.shows(notOnSale, R.id.tv_buy_bottom_button_not_start));
        assertFalse(Detail.shows(notOnSale, R.id.ll_buy_bottom_button_normal_buy_container));
        notOnSale.findViewById(R.id.tv_buy_bottom_button_not_start).performClick();
        assertEquals("课程还未开售", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aVisitorIsAskedToLogInToBuy() {
        // Login info is cleared first, so every page opened afterwards sees a visitor.
        LoginManager.clearLoginInfo(RuntimeEnvironment.getApplication());
        CourseDetailActivity memberCourse = Detail.open("102");
        // A visitor sees the login-to-buy container in place of the membership buy one.
        assertTrue(Detail.shows(memberCourse, R.id.ll_buy_bottom_button_buy_login_container));
        assertFalse(Detail.shows(memberCourse, R.id.ll_buy_bottom_button_membership_buy_container));

        CourseDetailActivity detail = Detail.open("101");
        // The visitor's group-buy click starts the login page with a toast. Screens.dialog returns
        // null because no payment dialog is showing.
        detail.findViewById(R.id.ll_buy_bottom_button_normal_group_container).performClick();
        assertEquals(LoginActivity.class.getName(), Screens.nextStartedName(detail));
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertNull(Screens.dialog(detail, DialogPaymentFragment.class));
    }
}
