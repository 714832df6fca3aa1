/*
 * Receives WeChat SDK payment results, posts them as a WechatPayResultEvent over EventBus, and
 * then closes. onCreate and onNewIntent both hand the intent to the SDK, which calls onResp on
 * this activity.
 */
package com.zenrelin.ahaschool.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.eventbus.WechatPayResultEvent;
import com.zenrelin.ahaschool.util.LogUtil;
import com.zenrelin.ahaschool.util.WechatSdkUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseWechatPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(getApplicationContext(), getString(R.string.wechat_app_id)).handleIntent(getIntent(), this);
        LogUtil.log("WXPayEntryActivity onCreate");
        WechatSdkUtil.resetWechatRequestScene();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.log("WXPayEntryActivity onResume");
    }

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        // setIntent makes getIntent return the newest intent delivered to the reused activity.
        setIntent(intent);
        WXAPIFactory.createWXAPI(getApplicationContext(), getString(R.string.wechat_app_id)).handleIntent(intent, this);
        LogUtil.log("WXPayEntryActivity onNewIntent");
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }


    @Override
    public void onResp(BaseResp baseResp) {
        LogUtil.log("WXPayEntryActivity onResp");
        // 5: pay response
        if (baseResp.getType() == 5) {
            // errCode 0 posts a first value of 1 and any other code posts 2, so cancellations and
            // errors look the same to listeners; the second value is 1 in both cases.
            if (baseResp.errCode == 0) {
                EventBus.getDefault().post(new WechatPayResultEvent(1, 1));
            } else {
                EventBus.getDefault().post(new WechatPayResultEvent(2, 1));
            }
        }
        // Finishes after every response, so other response types close the activity without
        // posting an event.
        finish();
    }

}
