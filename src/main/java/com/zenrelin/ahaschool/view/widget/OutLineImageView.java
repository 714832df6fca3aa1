/*
 * An AppCompatImageView whose drawing, image included, is clipped to its outline, such as a
 * rounded background shape, on API 21 (LOLLIPOP) and above.
 */
package com.zenrelin.ahaschool.view.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class OutLineImageView extends AppCompatImageView {
    public OutLineImageView(Context context) {
        super(context);
        init();
    }

    public OutLineImageView(Context context, AttributeSet attrs){
        super(context, attrs);
        init();
    }

    public OutLineImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Each constructor calls this; below API 21 no clipping happens.
     */
    private void init() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setClipToOutline(true);
        }
    }
}
