/*
 * Shows course rows in a linear list by reusing the grid course adapter and adding linear-only
 * fields. The superclass binds the shared fields first, from the inherited dataSet and listener.
 * This class then sets the divider, the course and age labels and the lesson count. Subclasses in
 * this package reuse both the binding and the extended ViewHolder, and may override parts of it
 * afterwards.
 */
package com.zenrelin.ahaschool.view.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.business.bean.CourseBean;
import com.zenrelin.ahaschool.framework.App;
import com.zenrelin.ahaschool.listener.OnRecyclerViewItemClickListener;

import java.util.List;

public class LinearCourseListRecyclerAdapter extends GridCourseListRecyclerAdapter {

    /**
     * Leaves dataSet unset, so a subclass must assign it before the list is bound.
     */
    public LinearCourseListRecyclerAdapter() {
    }

    public LinearCourseListRecyclerAdapter(List<CourseBean> dataSet, OnRecyclerViewItemClickListener<CourseBean> listener) {
        super(dataSet, listener);
    }

    @NonNull
    @Override
    public LinearCourseListRecyclerAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LinearCourseListRecyclerAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_linear_course_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Runs the shared grid binding first, so everything set below overrides or adds to it.
        super.onBindViewHolder(holder, position);
        LinearCourseListRecyclerAdapter.ViewHolder viewHolder = (LinearCourseListRecyclerAdapter.ViewHolder) holder;
        CourseBean courseBean = dataSet.get(position);
        if (courseBean != null) {
            // The divider is hidden on the last row only. With 5 items, position 4 gets INVISIBLE
            // and positions 0–3 get VISIBLE. INVISIBLE keeps the space the divider takes, so row
            // heights match.
            int lineVisibility = position == getItemCount() - 1 ? View.INVISIBLE : View.VISIBLE;
            viewHolder.line.setVisibility(lineVisibility);
            // Passes the same visibility to VdsAgent right after it is set, so both see the same
            // value.
            VdsAgent.onSetViewVisibility(viewHolder.line, lineVisibility);
            // Empty or null labels collapse the view with GONE so no blank space is left. Setting
            // visibility in both branches stops a recycled row from keeping a stale label.
            if (TextUtils.isEmpty(courseBean.course_label)) {
                viewHolder.tvType.setVisibility(View.GONE);
            } else {
                viewHolder.tvType.setVisibility(View.VISIBLE);
                viewHolder.tvType.setText(courseBean.course_label);
            }

            if (TextUtils.isEmpty(courseBean.age_label)) {
                viewHolder.tvAgeLabel.setVisibility(View.GONE);
            } else {
                viewHolder.tvAgeLabel.setVisibility(View.VISIBLE);
                viewHolder.tvAgeLabel.setText(courseBean.age_label);
            }

            // A null total_lessons is shown as 0 in the course_unit string instead of failing on
            // unboxing.
            viewHolder.tvNum.setText(App.getInstance().getString(R.string.course_unit, courseBean.total_lessons != null ? courseBean.total_lessons : 0));
        }
    }

    /**
     * Extends the grid holder so the base binding still finds its views, and adds the views only
     * the linear layout has.
     */
    class ViewHolder extends GridCourseListRecyclerAdapter.ViewHolder {
        View line;
        TextView tvType, tvAgeLabel, tvNum, tvAddStudyPlan;

        public ViewHolder(@NonNull View view) {
            super(view);
            tvType = view.findViewById(R.id.tv_course_list_course_label);
            tvAgeLabel = view.findViewById(R.id.tv_course_list_age_label);
            tvNum = view.findViewById(R.id.tv_course_list_course_num);
            tvAddStudyPlan = view.findViewById(R.id.tv_add_study_plan);
            line = view.findViewById(R.id.view_course_list_line);
        }
    }
}
