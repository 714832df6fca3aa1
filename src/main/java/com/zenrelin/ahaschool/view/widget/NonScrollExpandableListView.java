/*
 * Measures an ExpandableListView at the full height of all its rows so it can sit inside another
 * scrolling container; setNonScrollEnable switches back to normal measuring.
 */
package com.zenrelin.ahaschool.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

public class NonScrollExpandableListView extends ExpandableListView {

    private boolean nonScrollEnable = true;

    public NonScrollExpandableListView(Context context) {
        super(context);
    }

    public NonScrollExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NonScrollExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!nonScrollEnable) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // AT_MOST with a huge size lets every row lay out; the shift keeps the size within the
            // 30 bits MeasureSpec leaves beside its mode bits.
            int selfHeightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, selfHeightMeasureSpec);
            ViewGroup.LayoutParams params = getLayoutParams();
            params.height = getMeasuredHeight();
        }
    }

    /**
     * Takes effect at the next measure pass, which this call does not request.
     */
    public void setNonScrollEnable(boolean nonScrollEnable) {
        this.nonScrollEnable = nonScrollEnable;
    }
}
