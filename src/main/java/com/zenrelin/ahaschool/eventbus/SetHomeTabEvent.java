package com.zenrelin.ahaschool.eventbus;

/**
 * Asks the home page to switch to the bottom navigation tab with this id.
 */
public class SetHomeTabEvent {
    public int tabId;

    public SetHomeTabEvent(int tabId) {
        this.tabId = tabId;
    }
}
