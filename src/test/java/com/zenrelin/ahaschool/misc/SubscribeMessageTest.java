/*
 * Tests the study-report page's subscribe call through its JavaScript bridge. After each
 * WXSubscribe call, the test sends WXEntryActivity the intent WeChat would return. A "cancel"
 * answer leaves the page with no study-report dialog. A "confirm" answer leads to the dialog once
 * the subscription has been sent. The two answers differ only in the action value inside the
 * message extension.
 */
package com.zenrelin.ahaschool.misc;

import com.zenrelin.ahaschool.personal.Screens;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.Ui;
import com.zenrelin.ahaschool.server.StubServer;
import com.zenrelin.ahaschool.view.activity.HomeActivity;
import com.zenrelin.ahaschool.view.fragment.DialogStudyReportFragment;
import com.zenrelin.ahaschool.view.web.WebActivity;
import com.zenrelin.ahaschool.view.web.WebFragment;
import com.zenrelin.ahaschool.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The page's WXSubscribe call; WeChat's answer reaches WXEntryActivity, and a confirmed
 * subscription is sent to the server (sendSubscribeMessage), after which the page offers WeChat.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscribeMessageTest {

    @Test
    public void confirmedSubscriptionIsSentAndACancelledOneIsNot() {
        Ui.login("13800138000");
        HomeActivity home = Screens.home(R.id.home_bottom_navigation_campuses);
        // Link type 2 opens a web page. The URL is encoded so its own query characters stay inside
        // the u parameter.
        WebActivity web = Screens.link(home, "t=2&u=" + Uri.encode(StubServer.url() + "web/study_report_setting"), WebActivity.class);
        WebFragment page = (WebFragment) web.getSupportFragmentManager().findFragmentById(R.id.fl_web_frament_container);
        // Gets the object the page reaches as AHASCHOOL, so the test calls it directly, as the
        // page's script would.
        WebFragment.AndroidForJs bridge = (WebFragment.AndroidForJs) shadowOf(page.getWebView()).getJavascriptInterface("AHASCHOOL");

        bridge.WXSubscribe();
        wechatAnswers("cancel");
        // The absence of the dialog cannot be waited for, so the test idles a fixed second before
        // checking.
        Ui.idleFor(1000);
        assertNull(web.getSupportFragmentManager().findFragmentByTag(DialogStudyReportFragment.class.getName()));

        bridge.WXSubscribe();
        wechatAnswers("confirm");
        // The dialog appears only after the server call, so the test waits for it.
        Ui.waitFor(() -> web.getSupportFragmentManager().findFragmentByTag(DialogStudyReportFragment.class.getName()) != null);
        assertNotNull(web.getSupportFragmentManager().findFragmentByTag(DialogStudyReportFragment.class.getName()));
    }

    /**
     * Starts WXEntryActivity with the intent the WeChat app sends back for a subscribe message:
     * a message from WeChat whose extension carries the subscribe result, signed with the SDK's
     * checksum.
     */
    private static void wechatAnswers(String action) {
        WXMediaMessage message = new WXMediaMessage();
        // The query's action value is the only part that changes between calls: "cancel" or
        // "confirm".
        message.messageExt = "weixin://subscribemessage?wx_internal_resptype=subscribemessage&ret=0"
                + "&openid=o-stub-openid-10001&template_id=stub_template_1&scene=1000&action=" + action;
        ShowMessageFromWX.Req request = new ShowMessageFromWX.Req();
        request.message = message;
        Bundle extras = new Bundle();
        // Writes the request into the extras, and the intent then carries them.
        request.toBundle(extras);
        String content = "weixin://sendresp?appid=wechat_app_id_placeholder";
        // The checksum is computed from the same content, SDK version and package as the other
        // extras, so those three must stay in step.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class)
                .putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_wxapi_command_type", request.getType())
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", Build.SDK_INT)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, Build.SDK_INT, "com.tencent.mm"));
        // setup takes WXEntryActivity through its whole start, so it handles the incoming intent
        // at once.
        Robolectric.buildActivity(WXEntryActivity.class, intent).setup();
    }
}
