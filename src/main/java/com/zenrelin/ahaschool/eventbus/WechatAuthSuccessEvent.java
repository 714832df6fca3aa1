package com.zenrelin.ahaschool.eventbus;

import com.tencent.mm.opensdk.modelmsg.SendAuth;

/**
 * WeChat sign-in succeeded; resp carries the auth code.
 */
public class WechatAuthSuccessEvent {
    public SendAuth.Resp resp;

    public WechatAuthSuccessEvent(SendAuth.Resp resp) {
        this.resp = resp;
    }
}
