/*
 * An AppCompatButton that clips its drawing to its outline, such as the one from its background
 * shape, on API 21 (LOLLIPOP) and above.
 */
package com.zenrelin.ahaschool.view.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class OutLineButton extends AppCompatButton {
    public OutLineButton(Context context) {
        super(context);
        init();
    }

    public OutLineButton(Context context, AttributeSet attrs){
        super(context, attrs);
        init();
    }

    public OutLineButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor calls this; below API 21 the button draws unclipped.
     */
    private void init() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setClipToOutline(true);
        }
    }
}
