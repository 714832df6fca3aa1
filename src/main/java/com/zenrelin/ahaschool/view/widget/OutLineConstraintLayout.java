/*
 * A ConstraintLayout that clips itself and its children to its outline, such as the one from a
 * rounded background, on API 21 and above.
 */
package com.zenrelin.ahaschool.view.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

public class OutLineConstraintLayout extends ConstraintLayout {
    public OutLineConstraintLayout(Context context) {
        super(context);
        init();
    }

    public OutLineConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OutLineConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Called from each constructor; older API levels skip the clipping.
     */
    private void init() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setClipToOutline(true);
        }
    }
}
