package com.zenrelin.ahaschool.eventbus;

/**
 * Result of a WeChat payment: result 1 success, 2 failure, 3 WeChat not installed; type is the
 * payment type (1 pay, 4 withholding).
 */
public class WechatPayResultEvent {
    public int result;
    public int type;

    public WechatPayResultEvent(int result, int type) {
        this.result = result;
        this.type = type;
    }
}
