package com.zenrelin.ahaschool.eventbus;

/**
 * Posted on every network connectivity change.
 */
public class NetWorkStateEvent {
}
