/*
 * Turns each item's adapter position into leading and trailing offsets along the list's axis:
 * every item but the first gets the space before it, and includeEdge adds a lead to the first and
 * a trail to the last. The static orientation check is also used by the package's other linear
 * decorations.
 */
package com.zenrelin.ahaschool.view.adapter.component;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts space between the items of a linear list, along its orientation. With includeEdge the same
 * space also goes before the first item and after the last one.
 */
public class LinearSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;
    private final boolean includeEdge;

    public LinearSpaceItemDecoration(int space) {
        this(space, false);
    }

    public LinearSpaceItemDecoration(int space, boolean includeEdge) {
        this.space = space;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view with no adapter position keeps the offsets it was passed.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int lead = position > 0 || includeEdge ? space : 0;
        // With includeEdge, space 8 and three items, position 2 gets lead 8 and trail 8: 8, item,
        // 8, item, 8, item, 8.
        int trail = includeEdge && position == state.getItemCount() - 1 ? space : 0;
        if (isHorizontal(parent)) {
            outRect.set(lead, 0, trail, 0);
        } else {
            outRect.set(0, lead, 0, trail);
        }
    }

    static boolean isHorizontal(RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // Any layout manager that is not a LinearLayoutManager counts as vertical.
        return layoutManager instanceof LinearLayoutManager
                && ((LinearLayoutManager) layoutManager).getOrientation() == RecyclerView.HORIZONTAL;
    }
}
