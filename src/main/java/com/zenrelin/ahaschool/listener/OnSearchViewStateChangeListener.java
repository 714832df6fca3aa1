package com.zenrelin.ahaschool.listener;

/**
 * Asks the host to collapse the search view or show the search icon.
 */
public interface OnSearchViewStateChangeListener {
    void hideSearchView();

    void showSearchIcon();
}
