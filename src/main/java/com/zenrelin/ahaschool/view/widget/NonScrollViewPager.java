/*
 * A ViewPager whose swipe paging is off until setCanScroll(true); while it is off, touches are
 * neither intercepted nor consumed, so they go on to children and parents.
 */
package com.zenrelin.ahaschool.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class NonScrollViewPager extends ViewPager {

    private boolean canScroll = false;

    public NonScrollViewPager(@NonNull Context context) {
        super(context);
    }

    public NonScrollViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (canScroll) {
            return super.onInterceptTouchEvent(ev);
        } else {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (canScroll) {
            return super.onTouchEvent(ev);
        } else {
            return false;
        }
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }


    @Override
    public boolean canScrollHorizontally(int direction) {
        // Always reports no horizontal scroll, even with canScroll true, so nested views and
        // parents checking this never treat the pager as scrollable.
        return false;
    }
}
