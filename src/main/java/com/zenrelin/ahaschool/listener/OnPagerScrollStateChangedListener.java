package com.zenrelin.ahaschool.listener;

/**
 * Passes on a ViewPager scroll state (ViewPager.SCROLL_STATE_*).
 */
public interface OnPagerScrollStateChangedListener {
    void onPageScrollStateChanged(int state);
}
