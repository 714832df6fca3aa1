/*
 * Runs the payment flow with the app's publish channel switched to two store channels, and records
 * pay-result events posted on the default EventBus. useChannel rewrites the package's channel
 * meta-data and resets the cached channel in Build, then the test logs in a fresh account. It then
 * pays for course 101 in the payment dialog and calls the membership page's bridge, expecting
 * every answer to be unpaid. Registering in @Before and unregistering in @After keep each test
 * instance on the global bus only while its test runs.
 */
package com.zenrelin.ahaschool.course;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.view.View;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.Ui;
import com.zenrelin.ahaschool.catalogue.Screens;
import com.zenrelin.ahaschool.eventbus.HuaweiPayResultEvent;
import com.zenrelin.ahaschool.eventbus.PaySuccessEvent;
import com.zenrelin.ahaschool.framework.Build;
import com.zenrelin.ahaschool.view.activity.CourseDetailActivity;
import com.zenrelin.ahaschool.view.fragment.DialogPaymentFragment;
import com.zenrelin.ahaschool.view.fragment.PaymentFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * Payment and membership in the Huawei and vivo channel packages (their manifests name the channel): the
 * payment dialog offers the store's payment, which reaches the SDK stand-in; it answers unpaid,
 * the dialog stays, no course becomes owned; the membership page's bridge gets the same answer.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelPaymentTest {

    /**
     * Holds events in the order the bus delivers them; the first channel's test expects its first
     * entry to be a pay-result event.
     */
    private final List<Object> payResults = new ArrayList<>();

    @Before
    public void record() {
        // EventBus rejects registering an object that has no @Subscribe methods; the two
        // subscribers below meet that rule.
        EventBus.getDefault().register(this);
    }

    @After
    public void stopRecording() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * No thread mode is given, so EventBus delivers on the posting thread and the list is filled
     * during the post.
     */
    @Subscribe
    public void onHuaweiPayResult(HuaweiPayResultEvent event) {
        payResults.add(event);
    }

    @Subscribe
    public void onPaySuccess(PaySuccessEvent event) {
        payResults.add(event);
    }

    @Test
    public void huaweiPaymentIsNotPaid() throws Exception {
        // The channel is switched before login and before any page opens, so the flow reads the
        // new value.
        useChannel("huawei");
        Screens.login("13900000024");
        payInDialog("华为支付");
        Ui.waitFor(() -> !payResults.isEmpty());
        assertTrue(payResults.get(0) instanceof HuaweiPayResultEvent);
        // Only the first recorded event is examined, and a non-zero result is taken as not paid.
        assertNotEquals(0, ((HuaweiPayResultEvent) payResults.get(0)).result);

        MemberPage page = MemberPage.open();
        // The bridge's onPay gets a way id, an order body and two more values; the wait is for the
        // script that calls onPayComplete.
        page.call("onPay", "11", "{\"applicationID\":\"stub_huawei_app\",\"amount\":\"30.00\",\"requestId\":\"1\"}", 3, "");
        Ui.waitFor(() -> page.lastScript() != null && page.lastScript().contains("onPayComplete("));
        assertTrue(page.lastScript(), page.lastScript().contains("\"code\":\"1\""));
        page.call("onWithholding", "5", "{\"applicationID\":\"stub_huawei_app\",\"amount\":\"30.00\"}");
        // This is checked with no wait, so the onWithholdingComplete script must already have run
        // when call returns.
        assertTrue(page.lastScript(), page.lastScript().contains("onWithholdingComplete(") && page.lastScript().contains("\"code\":\"1\""));
        // The membership page stays open and records no pay success.
        assertFalse(page.activity.isFinishing());
        assertTrue(page.paySuccesses.isEmpty());
    }

    @Test
    public void vivoPaymentIsNotPaid() throws Exception {
        useChannel("vivo");
        Screens.login("13900000025");
        payInDialog("vivo支付");

        MemberPage page = MemberPage.open();
        // The order body here is a query string rather than JSON, and the answer is again checked
        // right after call returns.
        page.call("onPay", "16", "order_id=1&amount=30.0", 3, "");
        assertTrue(page.lastScript(), page.lastScript().contains("onPayComplete(") && page.lastScript().contains("\"code\":\"1\""));
        assertFalse(page.activity.isFinishing());
        assertTrue(page.paySuccesses.isEmpty());
    }

    /** Buys course 101 with the store's way in the payment dialog; the course stays not owned. */
    private void payInDialog(String way) {
        // Opens the detail page of 101, clicks group buy and waits for the payment dialog. The
        // PaymentFragment is then found inside it at any depth.
        CourseDetailActivity detail = Detail.open("101");
        detail.findViewById(R.id.ll_buy_bottom_button_normal_group_container).performClick();
        Ui.waitFor(() -> Screens.dialog(detail, DialogPaymentFragment.class) != null);
        View payment = Screens.fragments(detail, PaymentFragment.class).get(0).getView();
        Ui.waitFor(() -> Ui.find(payment, way) != null);
        // the store's way comes after the balance
        assertNotNull(Ui.find(payment, "阿哈币支付（余额 0）"));
        // indexOf gives -1 for a missing text. The non-null check above keeps a missing balance
        // entry from making this comparison pass.
        assertTrue(Ui.texts(payment).indexOf(way) > Ui.texts(payment).indexOf("阿哈币支付（余额 0）"));
        Ui.click(payment, way);
        // Choosing a way changes the confirm button; the click waits for its label with the 59
        // price.
        Ui.waitFor(() -> Ui.find(payment, "确认支付 ¥59") != null);
        Ui.click(payment, "确认支付 ¥59");
        Ui.idleFor(1000);
        assertFalse("支付成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(Screens.dialog(detail, DialogPaymentFragment.class));
        // No success toast appears and the dialog is still showing. A freshly opened detail page
        // of 101 shows the group-buy progressing label.
        assertTrue(Detail.shows(Detail.open("101"), R.id.tv_buy_bottom_button_group_buy_progressing));
    }

    /** The channel the package's manifest names (UMENG_CHANNEL), read afresh by the app. */
    private static void useChannel(String channel) {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric's getInternalMutablePackageInfo returns the stored package info, so the edit
        // is seen by later meta-data reads. It relies on the manifest's meta-data bundle being
        // non-null.
        Bundle metaData = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        metaData.putString("UMENG_CHANNEL", channel);
        // Clearing the cached static field makes the app read the channel again from meta-data.
        ReflectionHelpers.setStaticField(Build.class, "publishChannel", null);
    }
}
