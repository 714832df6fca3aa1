/*
 * Lists suggested search words as single-text rows and reports a tap on a row to an optional
 * listener, along with the word and its position. The list is stored as given, so the caller
 * changes it and notifies the adapter, and each bind rereads the word at that position.
 */
package com.zenrelin.ahaschool.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.listener.OnRecyclerViewItemClickListener;

import java.util.List;

/**
 * 智能搜索词汇列表适配器
 */
public class SearchWordSuggestRecyclerAdapter extends RecyclerView.Adapter<SearchWordSuggestRecyclerAdapter.ViewHolder> {

    /**
     * A null list is allowed and counts as zero rows.
     */
    private List<String> dataSet;
    private OnRecyclerViewItemClickListener<String> onRecyclerViewItemClickListener;

    public SearchWordSuggestRecyclerAdapter(List<String> dataSet,
                                            OnRecyclerViewItemClickListener<String> onRecyclerViewItemClickListener) {
        this.dataSet = dataSet;
        this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }

    @Override
    public int getItemCount() {
        return dataSet == null ? 0 : dataSet.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_item_search_word_suggest, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String word = dataSet.get(position);
        holder.tvText.setText(word);
        // Set again on every bind so that a recycled row reports the word and position it
        // currently shows.
        holder.itemView.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            if (onRecyclerViewItemClickListener != null) {
                onRecyclerViewItemClickListener.onRecyclerViewClick(word, position);
            }
        });
    }

    /**
     * Holds the single text view of a suggestion row.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvText;

        ViewHolder(View itemView) {
            super(itemView);
            tvText = itemView.findViewById(R.id.tv_search_word_suggest_text);
        }
    }
}
