/*
 * Shows the user's own courses on top of the progress course list adapter, adding two update hints
 * to each row. The parent binds the shared fields from its inherited context and dataSet first.
 * Then each row shows either a first-update date, when the course's first_time is still in the
 * future, or a has-update marker driven by course.update.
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
import com.zenrelin.ahaschool.util.DateUtil;
import com.zenrelin.ahaschool.business.bean.CourseBean;
import com.zenrelin.ahaschool.listener.OnRecyclerViewItemClickListener;

import java.util.List;

public class MyCourseListRecyclerAdapter extends BaseProgressCourseListRecyclerAdapter {

    public MyCourseListRecyclerAdapter(Context context, List<CourseBean> dataSet, OnRecyclerViewItemClickListener<CourseBean> listener) {
        super(context, dataSet, listener);
    }

    @NonNull
    @Override
    public MyCourseListRecyclerAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyCourseListRecyclerAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_my_course_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The parent binds the shared progress fields before the update hints are set.
        super.onBindViewHolder(holder, position);

        ViewHolder viewHolder = (ViewHolder) holder;

        CourseBean course = dataSet.get(position);
        if (null != course) {
            // A first_time later than now shows that date as year-month-day and hides the
            // has-update marker. For example, a course starting next week shows its start date. A
            // null or past first_time takes the else branch.
            if (course.first_time != null && DateUtil.date2millis(course.first_time) > System.currentTimeMillis()) {
                viewHolder.tvMyCourseFirstUpdateTime.setVisibility(View.VISIBLE);
                viewHolder.tvMyCourseFirstUpdateTime.setText(context.getString(R.string.my_course_study_first_update_time, DateUtil.format2YMD(course.first_time)));
                viewHolder.tvMyCourseHasUpdate.setVisibility(View.GONE);
            } else {
                viewHolder.tvMyCourseFirstUpdateTime.setVisibility(View.GONE);
                // Both branches set both views, so a recycled row never keeps the other state's
                // hint.
                viewHolder.tvMyCourseHasUpdate.setVisibility(course.update ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Extends the progress holder so the parent binding still finds its views.
     */
    public class ViewHolder extends BaseProgressCourseListRecyclerAdapter.ViewHolder {
        TextView tvMyCourseHasUpdate, tvMyCourseFirstUpdateTime;

        ViewHolder(@NonNull View view) {
            super(view);
            tvMyCourseHasUpdate = view.findViewById(R.id.tv_my_course_list_has_update);
            tvMyCourseFirstUpdateTime = view.findViewById(R.id.tv_my_course_list_first_update_time);
        }
    }
}
