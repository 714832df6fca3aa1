/*
 * Receives results from the WeChat SDK for login authorization, sharing and subscribe-message
 * requests, and turns them into EventBus events. Each launch or new intent is passed to the SDK's
 * handleIntent, which calls back onResp with this activity as the handler. onResp posts the
 * matching event and always finishes the activity, so it never stays on screen. The static
 * shareChannel is read when a share succeeds.
 */
package com.zenrelin.ahaschool.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.eventbus.WechatAuthFailEvent;
import com.zenrelin.ahaschool.eventbus.WechatAuthSuccessEvent;
import com.zenrelin.ahaschool.eventbus.WechatReportSubscribeEvent;
import com.zenrelin.ahaschool.eventbus.WechatShareSuccessEvent;
import com.zenrelin.ahaschool.util.LogUtil;
import com.zenrelin.ahaschool.util.WechatSdkUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseWechatEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Carried in WechatShareSuccessEvent when a share succeeds; nothing in this class assigns it,
     * so it must be set before the share starts.
     */
    public static String shareChannel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent dispatches the incoming result to onReq or onResp on this instance.
        WXAPIFactory.createWXAPI(getApplicationContext(), getString(R.string.wechat_app_id)).handleIntent(getIntent(), this);
        LogUtil.log("WXEntryActivity onCreate");
        WechatSdkUtil.resetWechatRequestScene();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.log("WXEntryActivity onResume");
    }

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the latest delivery before that intent is handed
        // to the SDK.
        setIntent(intent);
        WXAPIFactory.createWXAPI(getApplicationContext(), getString(R.string.wechat_app_id)).handleIntent(intent, this);
        LogUtil.log("WXEntryActivity onNewIntent");
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }


    @Override
    public void onResp(BaseResp baseResp) {
        LogUtil.log("WXEntryActivity onResp");
        // 1: auth, 2: share, 18: subscribe message
        switch (baseResp.getType()) {
            case 1:
                if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                    LogUtil.log("登录授权成功");
                    // The cast relies on type 1 responses being SendAuth.Resp. Failures post the
                    // whole response so listeners can read its error code.
                    EventBus.getDefault().post(new WechatAuthSuccessEvent((SendAuth.Resp) baseResp));
                } else {
                    LogUtil.log("登录授权失败");
                    EventBus.getDefault().post(new WechatAuthFailEvent(baseResp));
                }
                break;
            // A failed share is only logged; no event is posted.
            case 2:
                if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                    LogUtil.log("分享成功");
                    EventBus.getDefault().post(new WechatShareSuccessEvent(shareChannel));
                } else {
                    LogUtil.log("分享失败");
                }
                break;
            case 18:
                SubscribeMessage.Resp subscribeMsgResp = (SubscribeMessage.Resp) baseResp;
                if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                    // A subscribe is reported only when the action matches the confirm string
                    // resource and an openId is present; the scene is sent in its string form.
                    boolean isSubscribeSuccess =
                            TextUtils.equals(subscribeMsgResp.action, getString(R.string.wx_resp_confirm)) &&
                                    subscribeMsgResp.openId != null &&
                                    !TextUtils.isEmpty(String.valueOf(subscribeMsgResp.scene));
                    if (isSubscribeSuccess) {
                        EventBus.getDefault().post(new WechatReportSubscribeEvent(subscribeMsgResp.openId, String.valueOf(subscribeMsgResp.scene)));
                    }
                } else {
                    LogUtil.log("发送订阅消息失败");
                }
                break;
            default:
                break;
        }
        // Finishing after every response, unknown types included, keeps this entry activity from
        // being left open.
        finish();
    }
}
