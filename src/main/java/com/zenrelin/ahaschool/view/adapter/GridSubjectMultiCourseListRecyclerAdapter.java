package com.zenrelin.ahaschool.view.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrelin.ahaschool.business.bean.CourseBean;
import com.zenrelin.ahaschool.listener.OnRecyclerViewItemClickListener;

import java.util.List;

/**
 * The video and audio course grid nested in a featured subject; each cell keeps its description to
 * one line.
 */
public class GridSubjectMultiCourseListRecyclerAdapter extends GridMultiCourseListRecyclerAdapter {

    public GridSubjectMultiCourseListRecyclerAdapter(List<CourseBean> dataSet, OnRecyclerViewItemClickListener<CourseBean> listener) {
        super(dataSet, listener);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        ViewHolder viewHolder = (ViewHolder) holder;
        if (viewHolder.tvDes != null) {
            viewHolder.tvDes.setMaxLines(1);
        }
    }
}
