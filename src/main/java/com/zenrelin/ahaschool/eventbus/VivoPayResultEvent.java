package com.zenrelin.ahaschool.eventbus;

/**
 * Result of a Vivo payment: result 0 success, 1 failure; type is the payment type.
 */
public class VivoPayResultEvent {
    public Integer type;
    public int result;
}
