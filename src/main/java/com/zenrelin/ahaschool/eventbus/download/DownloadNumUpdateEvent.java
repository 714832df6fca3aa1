package com.zenrelin.ahaschool.eventbus.download;

/**
 * The number of new downloaded courses may have changed.
 */
public class DownloadNumUpdateEvent {
}
