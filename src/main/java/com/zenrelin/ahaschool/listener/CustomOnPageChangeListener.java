/*
 * Lets a ViewPager page-change listener be written as a lambda: the scroll callbacks default to
 * no-ops, so only onPageSelected is abstract.
 */
package com.zenrelin.ahaschool.listener;

import androidx.viewpager.widget.ViewPager;

/**
 * 自定义实现、可以选择性实现必要方法的OnPageChangeListener。
 */
public interface CustomOnPageChangeListener extends ViewPager.OnPageChangeListener {

    @Override
    default void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    void onPageSelected(int position);

    @Override
    default void onPageScrollStateChanged(int state) {

    }
}
