package com.zenrelin.ahaschool.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.Ui;
import com.zenrelin.ahaschool.catalogue.Screens;
import com.zenrelin.ahaschool.view.activity.CourseDetailActivity;
import com.zenrelin.ahaschool.view.fragment.DialogPaymentFragment;
import com.zenrelin.ahaschool.view.fragment.PaymentFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Buying a course pays in the payment dialog with the server's payment ways, balance and
 * coupons; the order is made unpaid, WeChat (not installed here) is not paid, and the course is
 * not owned afterwards.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    @Test
    public void buyingMakesAnUnpaidOrderAndTheCourseStaysNotOwned() {
        // a new account: no course, balance 0, one 10-yuan coupon for every course
        Screens.login("13900000020");
        CourseDetailActivity detail = Detail.open("101");
        detail.findViewById(R.id.ll_buy_bottom_button_normal_group_container).performClick();
        Ui.waitFor(() -> Screens.dialog(detail, DialogPaymentFragment.class) != null);
        View payment = Screens.fragments(detail, PaymentFragment.class).get(0).getView();
        // group price 69, less the coupon
        Ui.waitFor(() -> Ui.find(payment, "确认支付 ¥59") != null);
        List<String> texts = Ui.texts(payment);
        assertTrue(texts.toString(), texts.contains("微信支付") && texts.contains("支付宝支付") && texts.contains("阿哈币支付（余额 0）"));
        assertTrue(texts.toString(), texts.contains("新人立减券"));

        Ui.click(payment, "确认支付 ¥59");
        Ui.waitFor(() -> "请先安装微信".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(Screens.dialog(detail, DialogPaymentFragment.class));

        // a later read: a group buy awaiting payment, not an owned course
        CourseDetailActivity again = Detail.open("101");
        assertTrue(Detail.shows(again, R.id.tv_buy_bottom_button_group_buy_progressing));
        assertFalse(Detail.shows(again, R.id.ll_buy_bottom_button_normal_study_container));
    }
}
