/*
 * Linear layout manager whose smooth scroll brings the target item to the middle of the list
 * rather than just into view, at a fixed speed.
 */
package com.zenrelin.ahaschool.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class CenterLayoutManager extends LinearLayoutManager {

    public CenterLayoutManager(Context context) {
        super(context);
    }

    public CenterLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public CenterLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        if (recyclerView == null) {
            return;
        }
        LinearSmoothScroller mScroller = new LinearSmoothScroller(recyclerView.getContext()){
            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                // Returns box center minus view center and ignores snapPreference. With a box from
                // 0 to 1000 and a view from 700 to 900, the result is 500 - 800 = -300, which
                // moves the view 300 px toward the start.
                return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // 0.2 ms per pixel regardless of screen density, so 1000 px takes about 200 ms.
                return 0.2f;
            }
        };
        mScroller.setTargetPosition(position);
        startSmoothScroll(mScroller);
    }
}
