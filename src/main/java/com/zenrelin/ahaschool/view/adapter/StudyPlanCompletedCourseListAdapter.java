/*
 * Shows completed study plan courses on top of the progress course list base class, adding a
 * permission label to each row. onCreateViewHolder inflates the completed-course layout into this
 * file's ViewHolder, which is what lets onBindViewHolder cast the holder after the base class has
 * bound the shared progress fields.
 */
package com.zenrelin.ahaschool.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.business.bean.CourseBean;
import com.zenrelin.ahaschool.listener.OnRecyclerViewItemClickListener;

import java.util.List;

public class StudyPlanCompletedCourseListAdapter extends BaseProgressCourseListRecyclerAdapter {

    public StudyPlanCompletedCourseListAdapter(Context context, List<CourseBean> dataSet, OnRecyclerViewItemClickListener<CourseBean> onRecyclerViewItemClickListener) {
        super(context, dataSet, onRecyclerViewItemClickListener);
    }

    /**
     * Adds the permission label to the base holder's views, found in the completed-course layout.
     */
    class ViewHolder extends BaseProgressCourseListRecyclerAdapter.ViewHolder {
        TextView tvPermission;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvPermission = itemView.findViewById(R.id.tv_progress_course_list_permission);
        }
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_study_plan_completed, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // Base binding runs first; only the permission label is set here.
        super.onBindViewHolder(viewHolder, position);
        ViewHolder studyPlanViewHolder = (ViewHolder) viewHolder;
        final CourseBean courseBean = dataSet.get(position);
        if (courseBean != null) {
            // Both visibility states are written, so a recycled row never keeps the label from a
            // previous course.
            studyPlanViewHolder.tvPermission.setVisibility(courseBean.hasPermission() ? View.VISIBLE : View.GONE);
        }
    }
}
