package com.zenrelin.ahaschool.eventbus;

/**
 * Posted when a TV play device has been selected.
 */
public class TvPlaySelectDeviceEvent {
}
