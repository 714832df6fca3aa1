/*
 * Shows previously searched words, each row holding the word and a delete icon. The two listeners
 * are independent: a tap on the delete icon calls onDeleteClickListener, and a tap elsewhere on
 * the row calls onRecyclerViewItemClickListener. Either listener may be null. Both receive the
 * word and its position, which leaves removing the word or running the search to the caller. After
 * changing the list, the caller has to notify the adapter for the rows to update.
 */
package com.zenrelin.ahaschool.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.listener.OnRecyclerViewItemClickListener;

import java.util.List;

/**
 * 历史搜索词汇列表适配器
 */
public class SearchWordHistoryRecyclerAdapter extends RecyclerView.Adapter<SearchWordHistoryRecyclerAdapter.ViewHolder> {

    /**
     * The caller's list is kept without copying, so the caller's edits show on the next bind; a
     * null list yields zero rows.
     */
    private List<String> dataSet;
    private OnRecyclerViewItemClickListener<String> onRecyclerViewItemClickListener;
    private OnRecyclerViewItemClickListener<String> onDeleteClickListener;

    public SearchWordHistoryRecyclerAdapter(List<String> dataSet,
                                            OnRecyclerViewItemClickListener<String> onRecyclerViewItemClickListener,
                                            OnRecyclerViewItemClickListener<String> onDeleteClickListener) {
        this.dataSet = dataSet;
        this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
        this.onDeleteClickListener = onDeleteClickListener;
    }

    @Override
    public int getItemCount() {
        return dataSet == null ? 0 : dataSet.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_item_search_word_history, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The word and position are captured here, so both click handlers report the values from
        // this bind.
        String word = dataSet.get(position);
        holder.tvText.setText(word);
        // The icon's own click handler takes its tap, so deleting does not also fire the row click
        // below.
        holder.ivDelete.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            if (onDeleteClickListener != null) {
                onDeleteClickListener.onRecyclerViewClick(word, position);
            }
        });
        holder.itemView.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            if (onRecyclerViewItemClickListener != null) {
                onRecyclerViewItemClickListener.onRecyclerViewClick(word, position);
            }
        });
    }

    /**
     * Caches the text view and the delete icon found in the inflated row layout.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvText;
        ImageView ivDelete;

        ViewHolder(View itemView) {
            super(itemView);
            tvText = itemView.findViewById(R.id.tv_search_word_history_text);
            ivDelete = itemView.findViewById(R.id.iv_search_word_history_delete);
        }
    }
}
