/*
 * Adapts the inherited linear course list for type 4 subjects: audio courses get their own row
 * layout, and after the inherited binding each description is cut to one line and the age label is
 * hidden.
 */
package com.zenrelin.ahaschool.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.business.bean.CourseBean;
import com.zenrelin.ahaschool.listener.OnRecyclerViewItemClickListener;

import java.util.List;

public class HomeCampusesSubjectType4RecyclerAdapter extends LinearCourseListRecyclerAdapter {

    /**
     * Returned by getItemViewType and checked in onCreateViewHolder; any value other than
     * LIST_TYPE_AUDIO gets the standard course layout.
     */
    private final int LIST_TYPE_COURSE = 0;
    private final int LIST_TYPE_AUDIO = 1;

    public HomeCampusesSubjectType4RecyclerAdapter(List<CourseBean> itemList, OnRecyclerViewItemClickListener<CourseBean> onItemClickListener) {
        super(itemList, onItemClickListener);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        int layoutId = R.layout.recycler_item_linear_course_list;
        if (viewType == LIST_TYPE_AUDIO) {
            layoutId = R.layout.recycler_item_linear_audio_course_list;
        }
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(layoutId, viewGroup, false));
    }

    @Override
    public int getItemViewType(int position) {
        CourseBean course = dataSet.get(position);
        // Null entries count as standard courses, so a list of [audio, null] gives types 1 and 0.
        return course != null && course.isAudioCourse() ? LIST_TYPE_AUDIO : LIST_TYPE_COURSE;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder genericHolder, int index) {
        // The superclass binds first, so these two settings are the last ones applied to the row.
        super.onBindViewHolder(genericHolder, index);
        LinearCourseListRecyclerAdapter.ViewHolder holder = ((ViewHolder) genericHolder);
        holder.tvDes.setMaxLines(1);
        holder.tvAgeLabel.setVisibility(View.GONE);
    }
}
