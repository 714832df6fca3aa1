package com.zenrelin.ahaschool.view.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

/**
 * ImageSpan whose drawable is centred on the middle of the text line instead of sitting on the
 * baseline. The drawable must have its bounds set.
 */
public class CenterImageSpan extends ImageSpan {

    public CenterImageSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Rect bounds = getDrawable().getBounds();
        if (fm != null) {
            Paint.FontMetricsInt textFm = paint.getFontMetricsInt();
            // Middle of the text relative to the baseline; the drawable spans half its height
            // above and below it. A drawable taller than the text widens the line to fit.
            int center = (textFm.ascent + textFm.descent) / 2;
            int top = center - bounds.height() / 2;
            int bottom = top + bounds.height();
            fm.ascent = Math.min(textFm.ascent, top);
            fm.top = Math.min(textFm.top, top);
            fm.descent = Math.max(textFm.descent, bottom);
            fm.bottom = Math.max(textFm.bottom, bottom);
            fm.leading = textFm.leading;
        }
        return bounds.right;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt textFm = paint.getFontMetricsInt();
        int center = y + (textFm.ascent + textFm.descent) / 2;
        canvas.save();
        canvas.translate(x, center - drawable.getBounds().height() / 2f - drawable.getBounds().top);
        drawable.draw(canvas);
        canvas.restore();
    }
}
