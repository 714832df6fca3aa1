/*
 * Fills RecyclerView rows for a study plan's course list, each showing a 1-based index, name,
 * total and finished lesson counts, cover image, a progress bar, a membership corner and a
 * permission label. The adapter keeps the caller's list and listener. onCreateViewHolder inflates
 * the row into a ViewHolder that caches its child views, and onBindViewHolder fills them for a
 * position. Taps reach the listener with the bean and position only when a listener was given.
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

public class StudyPlanListAdapter extends RecyclerView.Adapter<StudyPlanListAdapter.ViewHolder> {

    private Context context;
    private List<CourseBean> dataSet;
    private OnRecyclerViewItemClickListener<CourseBean> clickListener;

    public StudyPlanListAdapter(Context context, List<CourseBean> dataSet, OnRecyclerViewItemClickListener<CourseBean> clickListener) {
        this.context = context;
        this.dataSet = dataSet;
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_study_plan_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CourseBean bean = dataSet.get(position);
        if(bean != null){
            // Shows a 1-based number, so position 0 reads "1". Concatenating with "" turns the int
            // into text, since setText with a bare int would be taken as a string resource id.
            holder.tvIndex.setText(position + 1 + "");
            holder.tvName.setText(!TextUtils.isEmpty(bean.name) ? bean.name : "");
            holder.tvTotalNum.setText(context.getString(R.string.my_course_study_total_num, bean.total_lessons == null ? 0 : bean.total_lessons));
            holder.tvFinishNum.setText(context.getString(R.string.my_course_study_finish_num, bean.learn_courses == null ? 0 : bean.learn_courses));
            PictureUtil.loadNetPictureToImageView(holder.ivImg, bean.cover_url, "3");
            // Both bars are cleared before one of them is set, so a recycled row never keeps the
            // previous bean's progress.
            holder.studyProgress.setProgress(0);
            holder.studyProgress.setSecondaryProgress(0);
            if(bean.learn_progress != null){
                // learn_progress 0.5 gives 50, which is under 100 and goes to the secondary bar.
                // Only 100 or more reaches the primary bar. The cast truncates, so 0.999 gives 99.
                int progress = (int) (bean.learn_progress * 100);
                boolean mainProgress = progress >= 100;
                if(mainProgress){
                    holder.studyProgress.setProgress(progress);
                } else {
                    holder.studyProgress.setSecondaryProgress(progress);
                }
            }
            // Both visibilities are set for either outcome because holders are recycled.
            holder.ivMembershipCorner.setVisibility(bean.isMemberCourse() ? View.VISIBLE : View.GONE);
            if(bean.hasPermission()) {
                holder.tvPermission.setVisibility(View.VISIBLE);
            } else {
                holder.tvPermission.setVisibility(View.GONE);
            }
            holder.itemView.setOnClickListener(view -> {
                // With a null listener a tap does nothing instead of failing.
                if(clickListener != null){
                    clickListener.onRecyclerViewClick(bean, position);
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
        TextView tvIndex;
        ImageView ivMembershipCorner;
        TextView tvPermission;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivImg = itemView.findViewById(R.id.iv_study_plan_img);
            tvName = itemView.findViewById(R.id.tv_study_plan_name);
            tvFinishNum = itemView.findViewById(R.id.tv_study_plan_finish_num);
            tvTotalNum = itemView.findViewById(R.id.tv_study_plan_total_num);
            studyProgress = itemView.findViewById(R.id.pb_study_plan_progress);
            tvIndex = itemView.findViewById(R.id.tv_study_plan_index);
            ivMembershipCorner = itemView.findViewById(R.id.iv_study_plan_membership_corner);
            tvPermission = itemView.findViewById(R.id.tv_study_plan_permission);
        }
    }
}
