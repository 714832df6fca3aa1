/*
 * Binds a list of CourseBean items into RecyclerView rows on the UltimateViewAdapter base, showing
 * each course's name, lesson counts, cover image, update state and study progress.
 * onCreateViewHolder inflates the row layout into a MyCourseViewHolder that looks up its child
 * views once, and onBindViewHolder fills those views for a position. Header and footer views are
 * wrapped in the same holder type, and row taps go to the caller's listener with the bean and its
 * position.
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

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.business.bean.CourseBean;
import com.zenrelin.ahaschool.listener.OnRecyclerViewItemClickListener;
import com.zenrelin.ahaschool.util.DateUtil;
import com.zenrelin.ahaschool.util.PictureUtil;

import java.util.List;

public class MyCourseAdapter extends UltimateViewAdapter<MyCourseAdapter.MyCourseViewHolder> {

    private Context context;
    private List<CourseBean> dataSet;
    private OnRecyclerViewItemClickListener<CourseBean> clickListener;

    public MyCourseAdapter(Context context, List<CourseBean> courseBeans, OnRecyclerViewItemClickListener<CourseBean> clickListener) {
        this.context = context;
        this.dataSet = courseBeans;
        this.clickListener = clickListener;
    }

    /**
     * Header and footer reuse the row holder, whose constructor looks up the row's view ids;
     * findViewById returns null for any id the given view lacks, so those fields can be null here.
     */
    @Override
    public MyCourseViewHolder newFooterHolder(View view) {
        return new MyCourseViewHolder(view);
    }

    @Override
    public MyCourseViewHolder newHeaderHolder(View view) {
        return new MyCourseViewHolder(view);
    }

    @Override
    public MyCourseViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        return new MyCourseViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recycler_item_my_course, viewGroup, false));
    }

    @Override
    public int getAdapterItemCount() {
        return dataSet != null ? dataSet.size() : 0;
    }

    @Override
    public long generateHeaderId(int i) {
        return -1;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull MyCourseViewHolder holder, int position) {
        // A null entry skips the whole block, so the holder keeps whatever the previous bind put
        // in its views.
        CourseBean courseBean = dataSet.get(position);
        if(courseBean != null){
            holder.tvMyCourseName.setText(!TextUtils.isEmpty(courseBean.name) ? courseBean.name : "");
            holder.tvMyCourseTotalNum.setText(context.getString(R.string.my_course_study_total_num, courseBean.total_lessons == null ? 0 : courseBean.total_lessons));
            holder.tvMyCourseFinishNum.setText(context.getString(R.string.my_course_study_finish_num, courseBean.learn_courses == null ? 0 : courseBean.learn_courses));
            PictureUtil.loadNetPictureToImageView(holder.ivMyCourseIcon, courseBean.cover_url, "3");
            // A first_time later than now shows the start date and hides the update badge.
            // Otherwise, including when first_time is null, the date is hidden and the badge
            // follows the update flag. Both branches set both views because holders are recycled.
            if(courseBean.first_time != null && DateUtil.date2millis(courseBean.first_time) > System.currentTimeMillis()){
                holder.tvMyCourseFirstUpdateTime.setVisibility(View.VISIBLE);
                holder.tvMyCourseFirstUpdateTime.setText(context.getString(R.string.my_course_study_first_update_time, DateUtil.format2YMD(courseBean.first_time)));
                holder.tvMyCourseHasUpdate.setVisibility(View.GONE);
            } else {
                holder.tvMyCourseFirstUpdateTime.setVisibility(View.GONE);
                holder.tvMyCourseHasUpdate.setVisibility(courseBean.update ? View.VISIBLE : View.GONE);
            }
            // Both bars are cleared first because only one of them is set below, and a recycled
            // holder may still show another course's progress.
            holder.pbMyCourseProgress.setProgress(0);
            holder.pbMyCourseProgress.setSecondaryProgress(0);
            if(courseBean.learn_progress != null){
                // The value is scaled by 100 and truncated: 0.456 becomes 45 and goes to the
                // secondary bar, while 1.0 becomes 100 and fills the primary bar.
                int progress = (int) (courseBean.learn_progress * 100);
                boolean mainProgress = progress >= 100;
                if(mainProgress){
                    holder.pbMyCourseProgress.setProgress(progress);
                } else {
                    holder.pbMyCourseProgress.setSecondaryProgress(progress);
                }
            }
            // The lambda captures this bind's bean and position, so a tap reports them as they
            // were when the row was last bound.
            holder.itemView.setOnClickListener(view-> clickListener.onRecyclerViewClick(courseBean, position));
        }
    }

    class MyCourseViewHolder extends UltimateRecyclerviewViewHolder{

        ImageView ivMyCourseIcon;

        TextView tvMyCourseName;

        TextView tvMyCourseFinishNum;

        TextView tvMyCourseTotalNum;

        TextView tvMyCourseHasUpdate;

        TextView tvMyCourseFirstUpdateTime;

        ProgressBar pbMyCourseProgress;

        MyCourseViewHolder(@NonNull View view) {
            super(view);
            ivMyCourseIcon = view.findViewById(R.id.iv_my_course_icon);
            tvMyCourseName = view.findViewById(R.id.tv_my_course_name);
            tvMyCourseFinishNum = view.findViewById(R.id.tv_my_course_finish_num);
            tvMyCourseTotalNum = view.findViewById(R.id.tv_my_course_total_num);
            tvMyCourseHasUpdate = view.findViewById(R.id.tv_my_course_has_update);
            tvMyCourseFirstUpdateTime = view.findViewById(R.id.tv_my_course_first_update_time);
            pbMyCourseProgress = view.findViewById(R.id.pb_my_course_progress);
        }
    }
}
