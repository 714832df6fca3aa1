package com.zenrelin.ahaschool.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.Ui;
import com.zenrelin.ahaschool.business.bean.UserAddressBean;
import com.zenrelin.ahaschool.business.request.UserAddressRequest;
import com.zenrelin.ahaschool.catalogue.Screens;
import com.zenrelin.ahaschool.net.Api;
import com.zenrelin.ahaschool.view.activity.CourseDetailActivity;
import com.zenrelin.ahaschool.view.activity.OrderConfirmationActivity;
import com.zenrelin.ahaschool.view.fragment.DialogCouponListFragment;
import com.zenrelin.ahaschool.view.fragment.PaymentFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * A course with a gift box is bought on the order confirmation page, which shows
 * the user's address from the server; the coupon chosen in the coupon list sets the price.
 * Course 103: group price 79; a new account has one 10-yuan coupon.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderConfirmationTest {

    @Test
    public void showsTheAddressAndTheChosenCouponSetsThePrice() throws Exception {
        Screens.login("13900000021");
        // an address saved as the address page saves it
        UserAddressRequest address = new UserAddressRequest();
        address.contact_name = "王小明";
        address.contact_mobile = "13900000021";
        address.province = "广东省";
        address.city_name = "深圳市";
        address.district = "南山区";
        address.address = "科技园1号";
        assertEquals(0, Api.getService().createAddress(address).execute().body().code);

        OrderConfirmationActivity order = confirmOrder();
        Ui.waitFor(() -> Ui.find(order, "广东省深圳市南山区科技园1号") != null);
        assertNotNull(Ui.find(order, "王小明"));
        View payment = Screens.fragments(order, PaymentFragment.class).get(0).getView();
        Ui.waitFor(() -> Ui.find(payment, "确认支付 ¥69") != null);
        assertNotNull(Ui.find(payment, "新人立减券"));

        chooseCoupon(order, payment, "不使用优惠券");
        assertNotNull(Ui.find(payment, "确认支付 ¥79"));

        // the order is made without the coupon; WeChat is not installed here, so nothing is paid
        Ui.click(payment, "确认支付 ¥79");
        Ui.waitFor(() -> "请先安装微信".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(Detail.shows(Detail.open("103"), R.id.tv_buy_bottom_button_group_buy_progressing));
    }

    @Test
    public void anOrderNeedsAnAddress() {
        // a new account has no address
        Screens.login("13900000022");
        OrderConfirmationActivity order = confirmOrder();
        View payment = Screens.fragments(order, PaymentFragment.class).get(0).getView();
        Ui.waitFor(() -> Ui.find(payment, "确认支付 ¥69") != null);
        assertNotNull(Ui.find(order, "添加收货地址"));
        Ui.click(payment, "确认支付 ¥69");
        assertEquals("请填写收货地址", ShadowToast.getTextOfLatestToast());
        // an address picked without a district leaves no earlier address line
        order.findViewById(R.id.rl_user_address_container).performClick();
        shadowOf(order).receiveResult(Ui.nextStarted(order), Activity.RESULT_OK, new Intent()
                .putExtra("responseAddress", new UserAddressBean("9", "广东省", "深圳市", null, "科技园2号", "王小明", "13900000022")));
        assertNotNull(Ui.find(order, "王小明"));
        assertNull(Ui.find(order, "请填写收货地址"));
        // no order: the course is still offered for a group buy
        assertTrue(Detail.shows(Detail.open("103"), R.id.ll_buy_bottom_button_normal_group_container));
    }

    private static OrderConfirmationActivity confirmOrder() {
        CourseDetailActivity detail = Detail.open("103");
        detail.findViewById(R.id.ll_buy_bottom_button_normal_group_container).performClick();
        return Ui.follow(detail, OrderConfirmationActivity.class);
    }

    private static void chooseCoupon(OrderConfirmationActivity order, View payment, String coupon) {
        payment.findViewById(R.id.tv_payment_coupon_text).performClick();
        Ui.waitFor(() -> Screens.dialog(order, DialogCouponListFragment.class) != null);
        DialogCouponListFragment list = Screens.dialog(order, DialogCouponListFragment.class);
        Ui.click(list.getDialog().getWindow().getDecorView(), coupon);
        Ui.idleFor(300);
    }
}
