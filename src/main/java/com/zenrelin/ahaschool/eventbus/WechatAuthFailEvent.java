package com.zenrelin.ahaschool.eventbus;

import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * WeChat sign-in failed or was cancelled; resp is WeChat's response, if any.
 */
public class WechatAuthFailEvent {
    public BaseResp resp;

    public WechatAuthFailEvent() {
    }

    public WechatAuthFailEvent(BaseResp resp) {
        this.resp = resp;
    }
}
