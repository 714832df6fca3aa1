package com.zenrelin.ahaschool.listener;

/**
 * Click on a RecyclerView row (or a view inside it): the row's data and its adapter position.
 */
public interface OnRecyclerViewItemClickListener<T> {
    void onRecyclerViewClick(T data, int position);
}
