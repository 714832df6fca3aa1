/*
 * Shows an array of strings as a one-column list of single text rows. Each row inflates the letter
 * index item layout, and its holder looks up the text view once so that binding only sets the
 * text. A null array gives an empty list.
 */
package com.zenrelin.ahaschool.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrelin.ahaschool.R;

public class LetterIndexRecyclerAdapter extends RecyclerView.Adapter<LetterIndexRecyclerAdapter.ViewHolder> {
    private String[] dataSet;

    public LetterIndexRecyclerAdapter(String[] dataSet) {
        this.dataSet = dataSet;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_letter_index_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (holder != null) {
            // String.valueOf turns a null element into the text "null" rather than throwing.
            holder.tvText.setText(String.valueOf(dataSet[position]));
        }
    }

    @Override
    public int getItemCount() {
        // A null array counts as zero rows, so the adapter can be built before any data exists.
        return null != dataSet ? dataSet.length : 0;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvText;

        public ViewHolder(View view) {
            super(view);
            tvText = view.findViewById(R.id.tv_list_letter_index_text);
        }
    }

}
