/*
 * Fills RecyclerView rows for study-plan courses shown as completed: each row gets the course
 * name, total lesson count, a fixed finished label, cover image, membership corner and permission
 * label, with the progress bar always full. The adapter keeps the caller's list and listener.
 * onCreateViewHolder inflates the row into a ViewHolder that caches its child views, and
 * onBindViewHolder fills them for a position. Taps reach the listener with the bean and position
 * only when a listener was given.
 */
package com.zenrelin.ahaschool.view.adapter;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.business.bean.CourseBean;
import com.zenrelin.ahaschool.listener.OnRecyclerViewItemClickListener;
import com.zenrelin.ahaschool.util.PictureUtil;

import java.util.List;

public class StudyPlanCompletedAdapter extends RecyclerView.Adapter<StudyPlanCompletedAdapter.ViewHolder> {

    private Context context;
    private List<CourseBean> dataSet;
    private OnRecyclerViewItemClickListener<CourseBean> recyclerViewClickListener;

    public StudyPlanCompletedAdapter(Context context, List<CourseBean> dataSet, OnRecyclerViewItemClickListener<CourseBean> recyclerViewClickListener) {
        this.context = context;
        this.dataSet = dataSet;
        this.recyclerViewClickListener = recyclerViewClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_study_plan_completed, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CourseBean bean = dataSet.get(position);
        // A null entry skips binding, so the holder's views keep what an earlier bind set.
        if(bean != null){
            holder.tvName.setText(!TextUtils.isEmpty(bean.name) ? bean.name : "");
            holder.tvTotalNum.setText(context.getString(R.string.my_course_study_total_num, bean.total_lessons == null ? 0 : bean.total_lessons));
            // The finish text is a fixed string rather than learn_courses, so every row reads as
            // finished whatever the bean's counts say.
            holder.tvFinishNum.setText(context.getString(R.string.my_course_study_finished));
            PictureUtil.loadNetPictureToImageView(holder.ivImg, bean.cover_url, "3");
            // Each visibility is set for both outcomes because holders are recycled between beans.
            holder.ivMembershipCorner.setVisibility(bean.isMemberCourse() ? View.VISIBLE : View.GONE);
            if(bean.hasPermission()) {
                holder.tvPermission.setVisibility(View.VISIBLE);
            } else {
                holder.tvPermission.setVisibility(View.GONE);
            }
            // Progress is fixed at 100 for every row rather than derived from learn_progress.
            holder.studyProgress.setProgress(100);
            holder.itemView.setOnClickListener(view -> {
                // With a null listener a tap does nothing instead of failing.
                if(recyclerViewClickListener != null){
                    recyclerViewClickListener.onRecyclerViewClick(bean, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return dataSet != null ? dataSet.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        ImageView ivImg;
        TextView tvName;
        TextView tvFinishNum;
        TextView tvTotalNum;
        ProgressBar studyProgress;
        ImageView ivMembershipCorner;
        TextView tvPermission;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivImg = itemView.findViewById(R.id.iv_study_plan_img);
            tvName = itemView.findViewById(R.id.tv_study_plan_name);
            tvFinishNum = itemView.findViewById(R.id.tv_study_plan_finish_num);
            tvTotalNum = itemView.findViewById(R.id.tv_study_plan_total_num);
            studyProgress = itemView.findViewById(R.id.pb_study_plan_progress);
            ivMembershipCorner = itemView.findViewById(R.id.iv_study_plan_membership_corner);
            tvPermission = itemView.findViewById(R.id.tv_study_plan_permission);
        }
    }
}
