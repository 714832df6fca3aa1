package com.zenrelin.ahaschool.view.widget;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import androidx.core.content.ContextCompat;

import com.zenrelin.ahaschool.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel for picking a child's age: the entries scroll up and down by drag or fling and
 * always come to rest with one entry in the middle, which is the current one. The middle entry is
 * drawn largest and in the highlight colour; entries further away shrink and fade.
 */
public class PickerAgeView extends View {

    /**
     * Rows shown at once; the middle one is the selected row.
     */
    private static final int VISIBLE_COUNT = 5;

    private final List<String> dataList = new ArrayList<>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ArgbEvaluator argbEvaluator = new ArgbEvaluator();
    private final Scroller scroller;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private final float maxTextSize;
    private final float minTextSize;
    private final int selectedColor;
    private final int normalColor;

    /**
     * Scroll position in rows: 0 puts the first entry in the middle, 1.5 is halfway between the
     * second and third. Kept in rows so moveTo works before the view has a size.
     */
    private float scrollRows;
    private VelocityTracker velocityTracker;
    private float lastY;
    private float downY;
    private boolean dragging;

    public PickerAgeView(Context context) {
        this(context, null);
    }

    public PickerAgeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PickerAgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        maxTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 28, getResources().getDisplayMetrics());
        minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        selectedColor = ContextCompat.getColor(context, R.color.primary_blue);
        normalColor = ContextCompat.getColor(context, R.color.text_gray);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setDataList(List<String> list) {
        dataList.clear();
        if (list != null) {
            dataList.addAll(list);
        }
        moveTo(getCurIndex());
    }

    /**
     * Puts the entry at index in the middle at once; indexes out of range are clamped.
     */
    public void moveTo(int index) {
        scroller.forceFinished(true);
        scrollRows = clampIndex(index);
        invalidate();
    }

    /**
     * The entry nearest the middle, 0 when the list is empty.
     */
    public int getCurIndex() {
        return clampIndex(Math.round(scrollRows));
    }

    private int clampIndex(int index) {
        return Math.max(0, Math.min(index, dataList.size() - 1));
    }

    private float rowHeight() {
        return Math.max(1f, (float) getHeight() / VISIBLE_COUNT);
    }

    private float maxScrollRows() {
        return Math.max(0, dataList.size() - 1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Wrap content gives five rows of the largest text.
        int desiredHeight = (int) (maxTextSize * 1.6f * VISIBLE_COUNT) + getPaddingTop() + getPaddingBottom();
        int desiredWidth = (int) (maxTextSize * 4) + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec), resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (dataList.isEmpty()) {
            return;
        }
        float rowHeight = rowHeight();
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        int first = Math.max(0, (int) Math.floor(scrollRows - VISIBLE_COUNT / 2f - 1));
        int last = Math.min(dataList.size() - 1, (int) Math.ceil(scrollRows + VISIBLE_COUNT / 2f + 1));
        for (int i = first; i <= last; i++) {
            float distance = i - scrollRows;
            // 1 in the middle, 0 at the edge of the visible rows.
            float closeness = Math.max(0f, 1f - Math.abs(distance) / (VISIBLE_COUNT / 2f + 0.5f));
            textPaint.setTextSize(minTextSize + (maxTextSize - minTextSize) * closeness);
            int color = (Integer) argbEvaluator.evaluate(Math.max(0f, 1f - Math.abs(distance)), normalColor, selectedColor);
            textPaint.setColor(color);
            textPaint.setAlpha((int) (255 * (0.3f + 0.7f * closeness)));
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            float baseline = centerY + distance * rowHeight - (fm.ascent + fm.descent) / 2f;
            canvas.drawText(dataList.get(i), centerX, baseline, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dataList.isEmpty()) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                downY = lastY = event.getY();
                dragging = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float y = event.getY();
                if (!dragging && Math.abs(y - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    // Dragging down brings earlier entries into the middle.
                    scrollRows = Math.max(0f, Math.min(maxScrollRows(), scrollRows - (y - lastY) / rowHeight()));
                    invalidate();
                }
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                float velocityY = velocityTracker.getYVelocity();
                if (dragging && Math.abs(velocityY) > minFlingVelocity) {
                    fling(velocityY);
                } else if (dragging) {
                    settle();
                } else {
                    // A tap on a row above or below the middle moves that row to the middle.
                    int rowsFromMiddle = Math.round((event.getY() - getHeight() / 2f) / rowHeight());
                    smoothMoveTo(clampIndex(getCurIndex() + rowsFromMiddle));
                    performClick();
                }
                recycleVelocityTracker();
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_CANCEL:
                settle();
                recycleVelocityTracker();
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private void fling(float velocityY) {
        float rowHeight = rowHeight();
        int start = (int) (scrollRows * rowHeight);
        scroller.fling(0, start, 0, (int) -velocityY, 0, 0, 0, (int) (maxScrollRows() * rowHeight));
        // Round the end of the fling to a whole row so it stops with an entry in the middle.
        int finalY = scroller.getFinalY();
        scroller.setFinalY(Math.round(Math.round(finalY / rowHeight) * rowHeight));
        postInvalidateOnAnimation();
    }

    private void settle() {
        smoothMoveTo(getCurIndex());
    }

    private void smoothMoveTo(int index) {
        float rowHeight = rowHeight();
        int start = Math.round(scrollRows * rowHeight);
        int end = Math.round(index * rowHeight);
        scroller.forceFinished(true);
        scroller.startScroll(0, start, 0, end - start, 250);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollRows = Math.max(0f, Math.min(maxScrollRows(), scroller.getCurrY() / rowHeight()));
            if (scroller.isFinished()) {
                // Snap exactly onto the row the scroll ended on.
                scrollRows = getCurIndex();
            }
            postInvalidateOnAnimation();
        }
    }
}
