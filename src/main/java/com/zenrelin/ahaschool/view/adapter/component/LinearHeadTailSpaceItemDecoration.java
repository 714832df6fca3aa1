package com.zenrelin.ahaschool.view.adapter.component;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts the same space before the first item (head), between items and after the last item (tail)
 * of a linear list. With space 16 and three items: 16, item, 16, item, 16, item, 16.
 */
public class LinearHeadTailSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public LinearHeadTailSpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int trail = position == state.getItemCount() - 1 ? space : 0;
        if (LinearSpaceItemDecoration.isHorizontal(parent)) {
            outRect.set(space, 0, trail, 0);
        } else {
            outRect.set(0, space, 0, trail);
        }
    }
}
