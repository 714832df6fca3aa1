/*
 * A seek bar that draws its own elapsed/total time label centred on the thumb. onDraw computes the
 * thumb's left edge into thumbStartX, and onTouchEvent uses it to tell whether a press landed on
 * the thumb. Any move within 10 px of the press point is swallowed. A press on the thumb is
 * swallowed, and so is its release if it never moved further. All other events reach the normal
 * SeekBar handling.
 */
package com.zenrelin.ahaschool.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.content.ContextCompat;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.util.DateUtil;

public class TimeIndicatorSeekBar extends AppCompatSeekBar {

    private boolean isClickThumb;
    private int thumbWidth;
    private float touchStartX;
    private float thumbStartX;
    private Paint paint;
    private Rect progressTextRect = new Rect();

    public TimeIndicatorSeekBar(Context context) {
        this(context, null);
    }

    public TimeIndicatorSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.seekBarStyle);
    }

    public TimeIndicatorSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Read once at construction; used for both centring the label and hit-testing the thumb.
        thumbWidth = getThumb().getMinimumWidth();
        paint = new TextPaint();
        paint.setAntiAlias(true);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.white));
        paint.setTextSize(getResources().getDimension(R.dimen.main_body_text_size_small_new));
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Progress and max are treated as seconds and scaled by 1000 before formatting.
        String progressText = DateUtil.format2MS(getProgress() * 1000) + "/" + DateUtil.format2MS(getMax() * 1000);
        paint.getTextBounds(progressText, 0, progressText.length(), progressTextRect);
        float progressRatio = (float) getProgress() / getMax();
        // Width 500, thumb 40, progress 30 of 120: ratio 0.25, thumb left 115. For text 80 wide,
        // (40-80)/2 = -20 by integer division, giving textX 95, centred on the thumb.
        float textX = (getWidth() - thumbWidth) * progressRatio + (thumbWidth - progressTextRect.width()) / 2;
        // Stays 0 until the first draw.
        thumbStartX = (getWidth() - thumbWidth) * progressRatio;
        // Baseline at mid-height plus half the text height roughly centres the label vertically.
        canvas.drawText(progressText, textX, getHeight() / 2.0F + progressTextRect.height() / 2.0F, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartX = event.getX();
                // Both edges are excluded from the hit test.
                if (touchStartX > thumbStartX && touchStartX < thumbStartX + thumbWidth) {
                    isClickThumb = true;
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float distance = Math.abs(touchStartX - event.getX());
                // The threshold is in raw pixels, not dp.
                if (distance < 10) {
                    return true;
                } else {
                    isClickThumb = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (isClickThumb) {
                    isClickThumb = false;
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }
}
