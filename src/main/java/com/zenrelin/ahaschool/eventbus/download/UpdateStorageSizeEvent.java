package com.zenrelin.ahaschool.eventbus.download;

/**
 * The used or free download storage may have changed.
 */
public class UpdateStorageSizeEvent {
}
