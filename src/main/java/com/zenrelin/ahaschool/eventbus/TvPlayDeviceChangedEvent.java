package com.zenrelin.ahaschool.eventbus;

/**
 * Posted when the list of TV play devices has changed.
 */
public class TvPlayDeviceChangedEvent {
}
