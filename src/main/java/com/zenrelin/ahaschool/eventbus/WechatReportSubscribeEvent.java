package com.zenrelin.ahaschool.eventbus;

/**
 * The user confirmed a WeChat subscribe message.
 */
public class WechatReportSubscribeEvent {
    public String openId;
    public String scene;

    public WechatReportSubscribeEvent(String openId, String scene) {
        this.openId = openId;
        this.scene = scene;
    }
}
