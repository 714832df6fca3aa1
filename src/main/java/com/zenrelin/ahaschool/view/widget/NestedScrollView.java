/*
 * Extends the AndroidX NestedScrollView to report scroll state changes and the first appearance of
 * chosen children. onTouchEvent tracks whether a finger is down. onScrollChanged passes each
 * position change to progressScrollState, which reports DRAGGING while touching and FLING
 * afterwards, and to progressChildViewVisibility. Lifting the finger and each fling step post a
 * delayed check through MyHandler, which reports IDLE once the position has stayed at lastY for 50
 * ms.
 */
package com.zenrelin.ahaschool.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.lang.ref.WeakReference;

public class NestedScrollView extends androidx.core.widget.NestedScrollView {

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_FLING = 2;

    private OnScrollStateListener onScrollStateListener;
    private OnChildVisibleChangedListener onChildVisibleChangedListener;
    /**
     * True from ACTION_DOWN or ACTION_MOVE until ACTION_UP or ACTION_CANCEL; it decides between
     * DRAGGING and FLING.
     */
    private boolean inTouch;
    private int scrollState = SCROLL_STATE_IDLE;

    private View[] needMonitoringChildViews;

    /**
     * Position saved at touch release or at the latest fling step; the handler compares it with
     * getScrollY to detect a stop.
     */
    private int lastY;

    /**
     * Made with the no-argument Handler constructor, so it runs on the thread that built the view.
     */
    private MyHandler handler = new MyHandler(this);

    public NestedScrollView(Context context) {
        super(context);
    }

    public NestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                inTouch = true;
                break;
            case MotionEvent.ACTION_MOVE:
                inTouch = true;
                break;
            // Release records the position and schedules the idle check, so even a tap without
            // scrolling reports IDLE after 50 ms.
            case MotionEvent.ACTION_CANCEL:
                inTouch = false;
                lastY = getScrollY();
                sendCheckScrollStateMessage();
                break;
            case MotionEvent.ACTION_UP:
                inTouch = false;
                lastY = getScrollY();
                sendCheckScrollStateMessage();
                break;
            default:
                break;
        }
        return super.onTouchEvent(motionEvent);
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        progressScrollState(y, oldY);
        progressChildViewVisibility();
    }

    /**
     * Notifies on every call without comparing with the previous state, so listeners get DRAGGING
     * or FLING once per scroll step.
     */
    public void dispatchScrollState(int scrollState) {
        this.scrollState = scrollState;
        if (onScrollStateListener != null) {
            onScrollStateListener.onScrollState(this.scrollState);
        }
    }

    public void setOnScrollStateListener(OnScrollStateListener onScrollStateListener) {
        this.onScrollStateListener = onScrollStateListener;
    }

    public void setOnChildVisibleChangedListener(OnChildVisibleChangedListener onChildVisibleChangedListener) {
        this.onChildVisibleChangedListener = onChildVisibleChangedListener;
    }

    public void setNeedMonitoringChildViews(View... views) {
        this.needMonitoringChildViews = views;
    }

    /**
     * Each child's tag holds its last visibility as a Boolean, replacing any other tag. A missing
     * tag counts as not visible, so the first pass reports every child already on screen. Only
     * changes from not visible to visible reach the listener.
     */
    public void progressChildViewVisibility() {
        if (onChildVisibleChangedListener == null || needMonitoringChildViews == null || needMonitoringChildViews.length <= 0) {
            return;
        }
        for (View view : needMonitoringChildViews) {
            boolean previousHasVisible = view.getTag() instanceof Boolean ? (boolean) view.getTag() : false;
            boolean isCurrentHasVisible = isChildViewVisibility(view);
            if (!previousHasVisible && isCurrentHasVisible) {
                onChildVisibleChangedListener.onChildViewVisible(view);
            }
            view.setTag(isCurrentHasVisible);
        }
    }

    private void progressScrollState(int y, int oldY) {
        // Without a scroll state listener, no state is tracked and this path schedules no idle
        // check.
        if (onScrollStateListener == null) {
            return;
        }
        if (inTouch) {
            if (y != oldY) {
                dispatchScrollState(SCROLL_STATE_DRAGGING);
            }
            return;
        }
        // Each fling step moves lastY and restarts the 50 ms check, so IDLE comes only after 50 ms
        // without a step.
        if (y != oldY) {
            dispatchScrollState(SCROLL_STATE_FLING);
            lastY = y;
            sendCheckScrollStateMessage();
        }
    }

    private void sendCheckScrollStateMessage() {
        // Removing the pending message first keeps at most one check queued.
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, 50);
    }

    private boolean isChildViewVisibility(View view) {
        if (view == null ) {
            return false;
        }
        Rect scrollBounds = new Rect();
        getHitRect(scrollBounds);
        // True when getLocalVisibleRect reports any part of the child visible on screen.
        return view.getLocalVisibleRect(scrollBounds);
    }

    static class MyHandler extends Handler {
        /**
         * Held weakly so a queued message does not keep the view alive.
         */
        WeakReference<NestedScrollView> weakReference;

        MyHandler(NestedScrollView nestedScrollView) {
            weakReference = new WeakReference<>(nestedScrollView);
        }

        @Override
        public void handleMessage(Message msg) {
            if (weakReference == null) {
                return;
            }
            NestedScrollView nestedScrollView = weakReference.get();
            if (nestedScrollView == null) {
                return;
            }
            // If the position changed, scrolling went on, and a later step schedules another
            // check.
            if (nestedScrollView.lastY == nestedScrollView.getScrollY()) {
                nestedScrollView.dispatchScrollState(SCROLL_STATE_IDLE);
            }
        }
    }

    public interface OnScrollStateListener {

        void onScrollState(int scrollState);
    }

    public interface OnChildVisibleChangedListener {

        void onChildViewVisible(View view);
    }
}
