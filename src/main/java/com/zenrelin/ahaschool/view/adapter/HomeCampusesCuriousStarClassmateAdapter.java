/*
 * Lists classmate entries as text rows: each row's TextView shows the bean's title, and a tap on
 * the row passes the bean and its position to the constructor's listener. The adapter reads the
 * list it was given directly, so changes to that list show only after the caller notifies the
 * adapter.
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
import com.zenrelin.ahaschool.business.bean.ClassmateBean;
import com.zenrelin.ahaschool.listener.OnRecyclerViewItemClickListener;

import java.util.List;

public class HomeCampusesCuriousStarClassmateAdapter extends RecyclerView.Adapter<HomeCampusesCuriousStarClassmateAdapter.ViewHolder> {

    private List<ClassmateBean> dataList;
    private OnRecyclerViewItemClickListener<ClassmateBean> clickListener;

    public HomeCampusesCuriousStarClassmateAdapter(List<ClassmateBean> dataList, OnRecyclerViewItemClickListener<ClassmateBean> listener) {
        this.dataList = dataList;
        this.clickListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recycler_item_home_curious_star, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int index) {
        final ClassmateBean bean = dataList.get(index);
        // An entry whose title is null is not bound at all, so neither its text nor its click
        // handler is set for that bind.
        if (bean != null && bean.title != null) {
            viewHolder.tvClassmatesContent.setText(bean.title);
            // The click reports the position captured when this row was bound.
            viewHolder.itemView.setOnClickListener(v -> {
                VdsAgent.lambdaOnClick(v);
                clickListener.onRecyclerViewClick(bean, index);
            });
        }
    }

    @Override
    public int getItemCount() {
        // With a null list this returns 0, so RecyclerView never asks onBindViewHolder for an
        // index.
        return dataList == null ? 0 : dataList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvClassmatesContent;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvClassmatesContent = itemView.findViewById(R.id.tv_home_curious_star_classmates_content);
        }
    }
}
