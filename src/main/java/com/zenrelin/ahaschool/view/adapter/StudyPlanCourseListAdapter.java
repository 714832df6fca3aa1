/*
 * Lists study plan courses on top of the progress course list base class, adding a running number
 * and a permission label to each row. onCreateViewHolder inflates the study plan layout into this
 * file's ViewHolder, so onBindViewHolder can cast it after the base class binds the shared
 * progress fields.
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

public class StudyPlanCourseListAdapter extends BaseProgressCourseListRecyclerAdapter {

    public StudyPlanCourseListAdapter(Context context, List<CourseBean> dataSet, OnRecyclerViewItemClickListener<CourseBean> onRecyclerViewItemClickListener) {
        super(context, dataSet, onRecyclerViewItemClickListener);
    }

    /**
     * Adds the index and permission views to the base holder's views, both found in the study plan
     * list layout.
     */
    public class ViewHolder extends BaseProgressCourseListRecyclerAdapter.ViewHolder {
        TextView tvIndex;
        TextView tvPermission;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvIndex = itemView.findViewById(R.id.tv_study_plan_index);
            tvPermission = itemView.findViewById(R.id.tv_progress_course_list_permission);
        }
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_study_plan_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // Base binding runs first, then the extra index and permission views are filled in.
        super.onBindViewHolder(viewHolder, position);
        ViewHolder studyPlanViewHolder = (ViewHolder) viewHolder;
        final CourseBean courseBean = dataSet.get(position);
        if (courseBean != null) {
            // The index is one-based: the row at position 0 shows "1" and position 4 shows "5".
            studyPlanViewHolder.tvIndex.setText("" + (position+1));
            // Shown only for courses with permission; both states are written so recycled rows
            // update correctly.
            studyPlanViewHolder.tvPermission.setVisibility(courseBean.hasPermission() ? View.VISIBLE : View.GONE);
        }
    }
}
