package com.zenrelin.ahaschool.eventbus;

/**
 * A WeChat share succeeded; channel is the share channel that was used.
 */
public class WechatShareSuccessEvent {
    public String channel;

    public WechatShareSuccessEvent(String channel) {
        this.channel = channel;
    }
}
