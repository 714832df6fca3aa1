package com.zenrelin.ahaschool.listener;

/**
 * Told when the pager has switched to the page that implements it.
 */
public interface OnPageChangedListener {
    void onPageChanged();
}
