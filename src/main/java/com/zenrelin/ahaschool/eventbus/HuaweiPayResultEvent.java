package com.zenrelin.ahaschool.eventbus;

/**
 * Result of a Huawei payment: result 0 success, 1 failure; type is the payment type (4 withholding).
 */
public class HuaweiPayResultEvent {
    public int result;
    public int type;

    public HuaweiPayResultEvent(int result, int type) {
        this.result = result;
        this.type = type;
    }
}
