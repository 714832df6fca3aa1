/*
 * Turns single taps on a RecyclerView into item clicks by passing each intercepted touch event to
 * a GestureDetector. On tap-up, the detector finds the child view under the touch point and
 * reports it, with its layout position, to the OnTouchListener callback.
 */
package com.zenrelin.ahaschool.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrelin.ahaschool.base.AhaschoolHost;

public class OnRecyclerViewItemTouchListener implements RecyclerView.OnItemTouchListener {

    private GestureDetector gestureDetector;
    private OnRecyclerViewItemTouchListener.OnTouchListener onTouchListener = null;

    public OnRecyclerViewItemTouchListener(AhaschoolHost ahaschoolHost, RecyclerView recyclerView,
                                           OnRecyclerViewItemTouchListener.OnTouchListener onTouchListener) {
        this.onTouchListener = onTouchListener;
        // The detector's context comes from the host's context field.
        gestureDetector = new GestureDetector(ahaschoolHost.context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (recyclerView != null && OnRecyclerViewItemTouchListener.this.onTouchListener != null) {
                    // A tap in empty space between or after items finds no child and is ignored.
                    View childView = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (childView != null) {
                        OnRecyclerViewItemTouchListener.this.onTouchListener.onItemClick(childView,
                                recyclerView.getChildLayoutPosition(childView));
                    }
                }
                return false;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // Every detector callback returns false, so the result stays false and the RecyclerView
        // never intercepts, leaving child views and scrolling unaffected.
        return gestureDetector.onTouchEvent(e);
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    public interface OnTouchListener {
        void onItemClick(View childView, int position);
    }
}
