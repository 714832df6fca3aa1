/*
 * An AppCompatTextView that clips its drawing to its outline, such as the one from its background
 * drawable, on API 21 (LOLLIPOP) and above.
 */
package com.zenrelin.ahaschool.view.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class OutLineTextView extends AppCompatTextView {
    public OutLineTextView(Context context) {
        super(context);
        init();
    }

    public OutLineTextView(Context context, AttributeSet attrs){
        super(context, attrs);
        init();
    }

    public OutLineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs from every constructor; older API levels leave the view unclipped.
     */
    private void init() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setClipToOutline(true);
        }
    }
}
