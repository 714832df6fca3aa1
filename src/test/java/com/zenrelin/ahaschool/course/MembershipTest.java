package com.zenrelin.ahaschool.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenrelin.ahaschool.catalogue.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The membership page's JS bridge pays and subscribes through WeChat (not installed
 * here): the page is told it was not paid, and nothing reaches onPaySuccess. Huawei and vivo are
 * not this package's channels.
 */
@RunWith(RobolectricTestRunner.class)
public class MembershipTest {

    @Test
    public void payAndWithholdingFromTheMemberPageEndUnpaid() throws Exception {
        Screens.login("13900000023");
        MemberPage page = MemberPage.open();
        assertTrue(page.loadedUrl(), page.loadedUrl().contains("web/member"));

        // membership type 3, a monthly plan
        page.call("onPay", "1", "{\"appid\":\"stub_wechat_app\",\"prepayid\":\"p1\"}", 3, "{\"contract_pay_type\":2}");
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        assertTrue(page.lastScript(), page.lastScript().contains("onPayComplete(") && page.lastScript().contains("\"code\":\"2\""));

        page.call("onWithholding", "2", "{\"appid\":\"stub_wechat_app\"}");
        assertTrue(page.lastScript(), page.lastScript().contains("onWithholdingComplete(") && page.lastScript().contains("\"code\":\"1\""));

        page.call("onPay", "11", "{}", 3, "");
        assertEquals("错误的支付方式", ShadowToast.getTextOfLatestToast());

        assertTrue(page.paySuccesses.isEmpty());
        assertFalse(page.activity.isFinishing());
    }
}
