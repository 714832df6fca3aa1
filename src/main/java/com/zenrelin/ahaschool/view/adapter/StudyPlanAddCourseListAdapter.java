/*
 * Extends the linear course list with an add-to-study-plan button on each row. After the base
 * class binds the row, the type label is hidden and, when showAddStudyPlan is set, the button's
 * background and selected state reflect whether the user may access the course and whether it is
 * already in the plan. Taps on the button go to a second listener, separate from the row click
 * listener passed to the base class.
 */
package com.zenrelin.ahaschool.view.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.business.bean.CourseBean;
import com.zenrelin.ahaschool.framework.App;
import com.zenrelin.ahaschool.listener.OnRecyclerViewItemClickListener;

import java.util.List;

public class StudyPlanAddCourseListAdapter extends LinearCourseListRecyclerAdapter {
    /**
     * Fixed at construction; when false the add button is hidden on every row.
     */
    private boolean showAddStudyPlan;
    /**
     * May be null; checked before a button tap is forwarded.
     */
    private OnRecyclerViewItemClickListener<CourseBean> onAddStudyPlanClickListener;

    public StudyPlanAddCourseListAdapter(List<CourseBean> dataSet, OnRecyclerViewItemClickListener<CourseBean> onRecyclerViewItemClickListener, boolean showAddStudyPlan, OnRecyclerViewItemClickListener<CourseBean> onAddStudyPlanClickListener){
        super(dataSet, onRecyclerViewItemClickListener);
        this.showAddStudyPlan = showAddStudyPlan;
        this.onAddStudyPlanClickListener = onAddStudyPlanClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // The base class binds the shared course fields first, and this method then adjusts the
        // extra controls.
        super.onBindViewHolder(viewHolder, position);
        // The cast expects the holder created by the base adapter to be its ViewHolder type, which
        // carries tvType and tvAddStudyPlan.
        ViewHolder courseViewHolder = (ViewHolder) viewHolder;
        final CourseBean courseBean = dataSet.get(position);
        if (courseBean != null) {
            courseViewHolder.tvType.setVisibility(View.GONE);
            if (showAddStudyPlan) {
                courseViewHolder.tvAddStudyPlan.setVisibility(View.VISIBLE);
                // Courses with permission get the join background, with the selected state marking
                // one already added; others get the no-permission background.
                if (courseBean.hasPermission()) {
                    courseViewHolder.tvAddStudyPlan.setBackground(ContextCompat.getDrawable(App.getInstance(), R.drawable.study_plan_join_study_plan_bg));
                    courseViewHolder.tvAddStudyPlan.setSelected(courseBean.isAddStudyPlan());
                } else {
                    courseViewHolder.tvAddStudyPlan.setBackground(ContextCompat.getDrawable(App.getInstance(), R.drawable.total_course_join_study_plan_no_permisssion));
                }
            }else{
                courseViewHolder.tvAddStudyPlan.setVisibility(View.GONE);
            }
            // Attached even when the button is hidden; a GONE view receives no taps, so the
            // listener only fires while shown.
            courseViewHolder.tvAddStudyPlan.setOnClickListener(view -> {
                VdsAgent.lambdaOnClick(view);
                if (onAddStudyPlanClickListener != null) {
                    onAddStudyPlanClickListener.onRecyclerViewClick(courseBean, position);
                }
            });
        }
    }
}
