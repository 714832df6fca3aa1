package com.zenrelin.ahaschool.eventbus;

/**
 * Posted after a gift has been received.
 */
public class ReceiveGiftSuccessEvent {
}
