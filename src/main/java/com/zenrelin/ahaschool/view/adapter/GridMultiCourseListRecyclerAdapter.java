/*
 * getItemViewType splits rows into audio and course types, and onCreateViewHolder inflates a
 * different layout for each. Both are wrapped in the parent's ViewHolder, so the parent's
 * onBindViewHolder binds either one and fills the description only where the layout has that view.
 */
package com.zenrelin.ahaschool.view.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.business.bean.CourseBean;
import com.zenrelin.ahaschool.listener.OnRecyclerViewItemClickListener;

import java.util.List;

/**
 * Course grid holding both video and audio courses; audio courses get their own cell layout.
 */
public class GridMultiCourseListRecyclerAdapter extends GridCourseListRecyclerAdapter {

    /**
     * Null entries also get LIST_TYPE_COURSE.
     */
    protected static final int LIST_TYPE_COURSE = 0;
    protected static final int LIST_TYPE_AUDIO = 1;

    public GridMultiCourseListRecyclerAdapter(List<CourseBean> dataSet, OnRecyclerViewItemClickListener<CourseBean> listener) {
        super(dataSet, listener);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layoutId = viewType == LIST_TYPE_AUDIO ? R.layout.recycler_item_grid_audio_course_list : R.layout.recycler_item_grid_course_list;
        // Any view type other than LIST_TYPE_AUDIO gets the ordinary course layout.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    @Override
    public int getItemViewType(int position) {
        // Audio and video courses never share a recycled holder.
        CourseBean courseBean = dataSet.get(position);
        // A null entry falls back to the course cell instead of calling isAudioCourse.
        return courseBean != null && courseBean.isAudioCourse() ? LIST_TYPE_AUDIO : LIST_TYPE_COURSE;
    }
}
