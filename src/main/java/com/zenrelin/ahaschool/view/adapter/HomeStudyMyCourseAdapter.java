/*
 * Lists the user's courses in a RecyclerView and uses a separate placeholder layout for a bean
 * whose id is "-1". Normal rows show the name, cover and learning progress. The first row also
 * shows a last-study label when its course has a last-look timestamp. Every row that gets past the
 * early return, placeholder included, passes taps with its bean and position to the click
 * listener.
 */
package com.zenrelin.ahaschool.view.adapter;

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

public class HomeStudyMyCourseAdapter extends RecyclerView.Adapter<HomeStudyMyCourseAdapter.MyCourseViewHolder> {

    /**
     * View types returned by getItemViewType; onCreateViewHolder uses them to pick the layout.
     */
    private final int ITEM_TYPE_NORMAL = 1;
    private final int ITEM_TYPE_EMPTY = 2;

    private List<CourseBean> dataSet;
    private OnRecyclerViewItemClickListener<CourseBean> clickListener;

    public HomeStudyMyCourseAdapter(List<CourseBean> dataSet, OnRecyclerViewItemClickListener<CourseBean> clickListener) {
        this.dataSet = dataSet;
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public MyCourseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if(viewType == ITEM_TYPE_EMPTY){
            return new MyCourseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_home_study_my_course_empty, parent, false));
        }
        return new MyCourseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_home_study_my_course, parent, false));
    }

    @Override
    public int getItemViewType(int position) {
        CourseBean courseBean = dataSet.get(position);
        // An id of "-1" marks the placeholder entry, which gets the empty layout.
        if(TextUtils.equals(courseBean.id, "-1")){
            return ITEM_TYPE_EMPTY;
        }
        return ITEM_TYPE_NORMAL;
    }

    @Override
    public void onBindViewHolder(@NonNull MyCourseViewHolder holder, int position) {
        // Skips binding for an empty list or a null entry and leaves the holder as it was.
        if(dataSet.isEmpty() || dataSet.get(position) == null){
            return;
        }
        CourseBean bean = dataSet.get(position);
        if(getItemViewType(position) == ITEM_TYPE_NORMAL && bean != null){
            // The label appears only at position 0 and only with a non-null timestamp; a row at
            // position 2 hides it regardless of its timestamp.
            holder.tvItemHomeStudyMyCourseLastStudy.setVisibility(bean.last_look_timestamp == null || position != 0 ? View.GONE : View.VISIBLE);
            holder.tvItemHomeStudyMyCourseName.setText(bean.name != null ? bean.name : "");
            // Reset first so a recycled holder does not keep the previous course's progress when
            // learn_progress is null.
            holder.progressBarHomeStudyMyCourse.setSecondaryProgress(0);
            if(bean.learn_progress != null){
                // learn_progress is scaled by 100 and truncated; for example, 0.456 gives 45.
                int courseLearnProgress = (int) (bean.learn_progress*100F);
                holder.progressBarHomeStudyMyCourse.setSecondaryProgress(courseLearnProgress);
            }
            PictureUtil.loadNetPictureToImageView(holder.ivItemHomeStudyMyCourseIcon, bean.cover_url, "3");
        }
        // Also set for placeholder rows, so a tap on the empty layout reaches the listener with
        // the "-1" bean.
        holder.itemView.setOnClickListener(v -> clickListener.onRecyclerViewClick(bean, position));
    }

    @Override
    public int getItemCount() {
        return dataSet != null ? dataSet.size() : 0;
    }

    class MyCourseViewHolder extends RecyclerView.ViewHolder {

        ImageView ivItemHomeStudyMyCourseIcon;
        TextView tvItemHomeStudyMyCourseName;
        TextView tvItemHomeStudyMyCourseLastStudy;
        ProgressBar progressBarHomeStudyMyCourse;

        MyCourseViewHolder(@NonNull View itemView) {
            super(itemView);
            ivItemHomeStudyMyCourseIcon = itemView.findViewById(R.id.iv_item_home_study_my_course_pic);
            tvItemHomeStudyMyCourseName = itemView.findViewById(R.id.tv_item_home_study_my_course_name);
            tvItemHomeStudyMyCourseLastStudy = itemView.findViewById(R.id.tv_item_home_study_my_course_last_study);
            progressBarHomeStudyMyCourse = itemView.findViewById(R.id.item_pb_home_study_my_course);
        }
    }
}
