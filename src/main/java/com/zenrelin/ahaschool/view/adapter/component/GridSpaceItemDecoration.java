/*
 * Works out each grid cell's offsets from its adapter position and column.
 */
package com.zenrelin.ahaschool.view.adapter.component;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing for a vertical grid with separate gaps: horizontalSpace between columns and
 * verticalSpace between rows, none on the outer edges. Columns keep equal widths.
 */
public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int spanCount;
    private final int horizontalSpace;
    private final int verticalSpace;

    public GridSpaceItemDecoration(int spanCount, int horizontalSpace, int verticalSpace) {
        this.spanCount = spanCount;
        this.horizontalSpace = horizontalSpace;
        this.verticalSpace = verticalSpace;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Skips views not yet or no longer in the adapter, and a span count of 0 that would divide
        // by zero.
        if (position == RecyclerView.NO_POSITION || spanCount <= 0) {
            return;
        }
        // The column is taken from the position, which holds when every item takes one span.
        int column = position % spanCount;
        outRect.left = column * horizontalSpace / spanCount;
        // With 3 columns and horizontalSpace 12 the columns get 0+8, 4+4 and 8+0, so each loses 8
        // px of width.
        outRect.right = horizontalSpace - (column + 1) * horizontalSpace / spanCount;
        outRect.top = position >= spanCount ? verticalSpace : 0;
        outRect.bottom = 0;
    }
}
