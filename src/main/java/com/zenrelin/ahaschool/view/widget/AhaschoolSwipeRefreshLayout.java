/*
 * Swipe-to-refresh layout whose spinner starts with the blue_not_transparent color. Both
 * constructors run init, so inflated and code-built instances look alike.
 */
package com.zenrelin.ahaschool.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenrelin.ahaschool.R;

public class AhaschoolSwipeRefreshLayout extends SwipeRefreshLayout {

    public AhaschoolSwipeRefreshLayout(Context context){
        this(context, null);
    }

    public AhaschoolSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setColorSchemeResources(R.color.blue_not_transparent);
    }
}
