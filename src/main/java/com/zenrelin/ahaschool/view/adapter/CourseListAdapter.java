/*
 * Binds course beans into list cards showing the name, brief, an optional age label, the lesson
 * count, the cover image, and new and member badges. A tap passes the course and its position to
 * an optional listener. The data list and context are protected, so subclasses can reach them.
 */
package com.zenrelin.ahaschool.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.business.bean.CourseBean;
import com.zenrelin.ahaschool.listener.OnRecyclerViewItemClickListener;
import com.zenrelin.ahaschool.util.PictureUtil;

import java.util.List;

public class CourseListAdapter extends RecyclerView.Adapter<CourseListAdapter.ViewHolder> {
    protected List<CourseBean> dataSet;
    protected Context context;
    private OnRecyclerViewItemClickListener<CourseBean> onItemClickListener;

    public CourseListAdapter(Context context, List<CourseBean> dataSet, OnRecyclerViewItemClickListener<CourseBean> onItemClickListener) {
        this.context = context;
        this.dataSet = dataSet;
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public CourseListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.recycler_item_course_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final CourseListAdapter.ViewHolder viewHolder, final int position) {
        final CourseBean course = dataSet.get(position);
        // A null entry skips binding, so the recycled holder keeps the text, badges and click
        // listener of the course it last showed.
        if (course != null) {
            // Missing text is set to "" so a recycled card does not keep the previous course's
            // name or brief.
            viewHolder.tvName.setText(TextUtils.isEmpty(course.name) ? "" : course.name);
            viewHolder.tvCourseDes.setText(TextUtils.isEmpty(course.brief) ? "" : course.brief);
            // The age label uses GONE when empty, so it takes no space in the card.
            if (!TextUtils.isEmpty(course.age_label)) {
                viewHolder.tvAgeLabel.setVisibility(View.VISIBLE);
                viewHolder.tvAgeLabel.setText(course.age_label);
            } else {
                viewHolder.tvAgeLabel.setVisibility(View.GONE);
            }
            // total_lessons is boxed and may be null, which shows as 0. Otherwise its int value
            // fills the course_unit format; for example, 12 lessons puts 12 into that string.
            viewHolder.tvCourseNum.setText(context.getString(R.string.course_unit, course.total_lessons != null ? course.total_lessons.intValue() : 0));
            PictureUtil.loadNetPictureToImageView(viewHolder.ivPic, course.cover_url, "3");
            viewHolder.ivNewCourse.setVisibility(course.isNewCourse() ? View.VISIBLE : View.GONE);
            viewHolder.ivMemberCourse.setVisibility(course.isMemberCourse() ? View.VISIBLE : View.GONE);
            // The lambda captures the position at bind time and checks the listener for null on
            // each click.
            viewHolder.itemView.setOnClickListener(view -> {
                VdsAgent.lambdaOnClick(view);
                if (onItemClickListener != null) {
                    onItemClickListener.onRecyclerViewClick(course, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return null != dataSet ? dataSet.size() : 0;
    }

    /**
     * Looks up every card view once, so later binds reuse the references.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivPic;
        TextView tvName;
        TextView tvCourseDes;
        TextView tvAgeLabel;
        TextView tvCourseNum;
        ImageView ivNewCourse;
        ImageView ivMemberCourse;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivPic = itemView.findViewById(R.id.iv_item_course_list_pic);
            tvName = itemView.findViewById(R.id.tv_item_course_list_name);
            tvCourseDes = itemView.findViewById(R.id.tv_item_course_list_description);
            tvAgeLabel = itemView.findViewById(R.id.tv_item_course_list_age_label);
            tvCourseNum = itemView.findViewById(R.id.tv_item_course_list_num_label);
            ivNewCourse = itemView.findViewById(R.id.iv_item_course_list_new_course);
            ivMemberCourse = itemView.findViewById(R.id.iv_item_course_list_member_course);
        }
    }
}
