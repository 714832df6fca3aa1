/*
 * Lists recommended courses on the login guide using its own row layout while keeping the linear
 * course binding. The list is assigned straight to the inherited dataSet. Each row is bound by the
 * parent first, then its divider is forced hidden and its description is replaced with the play
 * count text.
 */
package com.zenrelin.ahaschool.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.business.bean.CourseBean;
import com.zenrelin.ahaschool.framework.App;

import java.util.List;

public class LoginGuideRecommendCourseAdapter extends LinearCourseListRecyclerAdapter {

    public LoginGuideRecommendCourseAdapter(List<CourseBean> courseBeans) {
        dataSet = courseBeans;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The inflated layout must still have every view id that the inherited holders look up.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_login_guide_recommend_course, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Parent binding must run first. It sets the divider per position, and the lines below
        // then hide it on every row.
        super.onBindViewHolder(holder, position);
        ViewHolder viewHolder = (ViewHolder) holder;
        CourseBean course = dataSet.get(position);
        if (viewHolder != null && course != null) {
            viewHolder.line.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(viewHolder.line, View.INVISIBLE);
            // Overwrites any description the parent set with the play_count filled into the
            // recommend users string.
            viewHolder.tvDes.setText(App.getInstance().getString(R.string.login_guide_recommend_course_users, course.play_count));
        }
    }
}
