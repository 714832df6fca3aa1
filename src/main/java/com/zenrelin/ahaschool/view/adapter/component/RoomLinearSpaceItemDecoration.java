package com.zenrelin.ahaschool.view.adapter.component;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing for the star rows of the course room: the space sits between neighbouring stars only, so
 * the row starts and ends flush with its first and last star.
 */
public class RoomLinearSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public RoomLinearSpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int lead = position > 0 ? space : 0;
        if (LinearSpaceItemDecoration.isHorizontal(parent)) {
            outRect.set(lead, 0, 0, 0);
        } else {
            outRect.set(0, lead, 0, 0);
        }
    }
}
