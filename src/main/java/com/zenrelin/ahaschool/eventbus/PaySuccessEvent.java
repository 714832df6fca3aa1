package com.zenrelin.ahaschool.eventbus;

/**
 * A payment succeeded; type is the payment type.
 */
public class PaySuccessEvent {
    public Integer type;

    public PaySuccessEvent(Integer type) {
        this.type = type;
    }
}
