/*
 * Extends the course list with star progress: besides the base row it shows a lesson count, earned
 * and total stars, and a progress bar. onBindViewHolder lets the superclass bind the shared name,
 * image, badges and click. It then fills the extra fields from the same CourseBean. Its ViewHolder
 * extends the base holder, so the superclass cast and field lookups work on this layout too. The
 * row image comes from cover_url, through the getCourseImgUrl override.
 */
package com.zenrelin.ahaschool.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.business.bean.CourseBean;
import com.zenrelin.ahaschool.listener.OnRecyclerViewItemClickListener;

import java.util.List;

public class BaseProgressCourseListRecyclerAdapter extends BaseCourseListRecyclerAdapter {

    /**
     * Used to format the lesson-count and star-sum strings during binding.
     */
    public Context context;

    public BaseProgressCourseListRecyclerAdapter(Context context, List<? extends CourseBean> dataSet, OnRecyclerViewItemClickListener<CourseBean> clickListener) {
        super(dataSet, clickListener);
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_progress_course_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The superclass binds the shared fields first, using this class's holder and
        // getCourseImgUrl override.
        super.onBindViewHolder(holder, position);
        ViewHolder viewHolder = (ViewHolder) holder;
        CourseBean dataBean = dataSet.get(position);
        if (dataBean != null) {
            // A null total_lessons is shown as 0.
            viewHolder.tvCourseNum.setText(context.getString(R.string.my_course_study_course_num, dataBean.total_lessons == null ? 0 : dataBean.total_lessons));
            viewHolder.tvGetStar.setText(String.valueOf(dataBean.course_user_star_num));
            viewHolder.tvSumStar.setText(context.getString(R.string.my_course_study_progress_sum, dataBean.course_star_num));

            // The bar's max is the course's total stars. Both progress values are reset first,
            // because a recycled row may still hold another course's values.
            viewHolder.progressBar.setMax(dataBean.course_star_num);
            viewHolder.progressBar.setProgress(0);
            viewHolder.progressBar.setSecondaryProgress(0);
            // Below the total, earned stars fill the secondary progress and the star stays
            // unselected. For example, 3 of 10 sets secondary progress 3. At or above the total,
            // the primary progress fills to the max and the star is selected, so 12 of 10 shows
            // 10.
            if (dataBean.course_user_star_num < dataBean.course_star_num) {
                viewHolder.ivProgressStar.setSelected(false);
                viewHolder.progressBar.setSecondaryProgress(dataBean.course_user_star_num);
            } else {
                viewHolder.ivProgressStar.setSelected(true);
                viewHolder.progressBar.setProgress(dataBean.course_star_num);
            }
        }
    }

    @Override
    protected String getCourseImgUrl(CourseBean courseBean) {
        return courseBean.cover_url;
    }

    /**
     * Extends the base holder so the superclass finds its image, name and badge views in this
     * layout too, while this holder adds the progress views.
     */
    public class ViewHolder extends BaseCourseListRecyclerAdapter.ViewHolder {
        TextView tvCourseNum;
        TextView tvGetStar;
        TextView tvSumStar;
        ImageView ivProgressStar;
        ProgressBar progressBar;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvCourseNum = itemView.findViewById(R.id.tv_progress_course_list_course_num);
            progressBar = itemView.findViewById(R.id.pb_progress_course_list);
            ivProgressStar = itemView.findViewById(R.id.iv_progress_course_list_star);
            tvGetStar = itemView.findViewById(R.id.tv_progress_course_list_get_star);
            tvSumStar = itemView.findViewById(R.id.tv_progress_course_list_sum_star);
        }
    }
}
