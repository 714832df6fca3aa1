/*
 * Adapter for a list of assignments built on UltimateViewAdapter, with no header content; the
 * header and footer hooks reuse the item holder. Each row shows the title and work count, and then
 * either a percentage score or a not-finished label depending on the bean's finished state.
 * Clicking a row passes the bean and its position to an optional listener.
 */
package com.zenrelin.ahaschool.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.business.bean.AssignmentListBean;
import com.zenrelin.ahaschool.listener.OnRecyclerViewItemClickListener;

import java.util.List;

/**
 * 作业列表适配器
 */
public class AssignmentListRecyclerAdapter extends UltimateViewAdapter<AssignmentListRecyclerAdapter.ViewHolder> {

    /**
     * Used only to format the count and score string resources.
     */
    private Context context;
    private List<AssignmentListBean> dataSet;
    private OnRecyclerViewItemClickListener<AssignmentListBean> clickListener;

    public AssignmentListRecyclerAdapter(Context context, List<AssignmentListBean> dataSet, OnRecyclerViewItemClickListener<AssignmentListBean> clickListener) {
        this.context = context;
        this.dataSet = dataSet;
        this.clickListener = clickListener;
    }

    @Override
    public int getAdapterItemCount() {
        // A null list counts as zero items.
        return dataSet != null ? dataSet.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // No header holder is ever built here.
        return null;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_assignment_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // A null entry leaves the holder as it was, so a recycled row can keep earlier content and
        // its click handler.
        if (dataSet.get(position) != null) {
            final AssignmentListBean bean = dataSet.get(position);
            holder.tvTitle.setText(bean.room_title);
            holder.tvCount.setText(context.getString(R.string.assignment_list_count, bean.work_count));
            if (bean.isFinished()) {
                try {
                    // correct_rate is read as a fraction and shown as a whole percentage; for
                    // example, "0.856" gives 85.6, which rounds to 86.
                    double result = Double.parseDouble(bean.correct_rate);
                    holder.tvScore.setText(context.getString(R.string.assignment_score, String.valueOf(Math.round(result * 100))));
                } catch (Exception e) {
                    // A rate that is null or cannot be parsed leaves the score blank but still
                    // visible, because the visibility is set after this block.
                    holder.tvScore.setText("");
                }
                // The score and not-finished views are toggled as a pair so only one shows in a
                // recycled row.
                holder.tvScore.setVisibility(View.VISIBLE);
                holder.tvNoFinish.setVisibility(View.GONE);
            } else {
                holder.tvNoFinish.setVisibility(View.VISIBLE);
                holder.tvScore.setVisibility(View.GONE);
            }
            holder.itemView.setOnClickListener(v -> {
                VdsAgent.lambdaOnClick(v);
                // The listener is checked when the row is clicked, so a null listener only makes
                // taps do nothing.
                if (clickListener != null) {
                    clickListener.onRecyclerViewClick(bean, position);
                }
            });
        }
    }

    @Override
    public long generateHeaderId(int position) {
        // -1 is returned for every position.
        return -1;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public ViewHolder newFooterHolder(View view) {
        // Footer views reuse the item holder, so its four lookups return null when the footer
        // layout lacks those ids.
        return new ViewHolder(view);
    }

    @Override
    public ViewHolder newHeaderHolder(View view) {
        return new ViewHolder(view);
    }

    class ViewHolder extends UltimateRecyclerviewViewHolder {

        TextView tvTitle;
        TextView tvCount;
        TextView tvScore;
        TextView tvNoFinish;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_assignment_item_name);
            tvCount = itemView.findViewById(R.id.tv_assignment_item_count);
            tvScore = itemView.findViewById(R.id.tv_assignment_item_score);
            tvNoFinish = itemView.findViewById(R.id.tv_assignment_item_no_finish);
        }
    }
}
