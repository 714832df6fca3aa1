/*
 * Shows each VideoPointBean as a single tag row holding its title. A tap on a row goes to the
 * listener with that point and its bound position.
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
import com.zenrelin.ahaschool.business.bean.VideoPointBean;
import com.zenrelin.ahaschool.listener.OnRecyclerViewItemClickListener;

import java.util.List;

public class QuestionTagRecyclerAdapter extends RecyclerView.Adapter<QuestionTagRecyclerAdapter.ViewHolder> {

    private List<VideoPointBean> dataSet;
    private OnRecyclerViewItemClickListener<VideoPointBean> listener;

    public QuestionTagRecyclerAdapter(List<VideoPointBean> dataSet, OnRecyclerViewItemClickListener<VideoPointBean> listener) {
        this.dataSet = dataSet;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_ask_question_tag, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // getItemCount already returns 0 for a null list, so this check repeats that guard. A null
        // point leaves the row's earlier title and listener in place.
        if (dataSet != null) {
            final VideoPointBean point = dataSet.get(position);
            if (point != null) {
                holder.tvTag.setText(point.title);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VdsAgent.lambdaOnClick(v);
                        // The listener is called with no null check, so the constructor must be
                        // given one.
                        listener.onRecyclerViewClick(point, position);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return dataSet == null ? 0 : dataSet.size();
    }

    /**
     * Static because it uses nothing from the adapter; it holds only the tag's TextView.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvTag;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTag = itemView.findViewById(R.id.tv_ask_question_tag);
        }
    }
}
