/*
 * Binds recommended study plan courses into cards with a name, cover, brief, two optional labels,
 * a lesson count and a membership corner. Each bind resets every view from the bean, using empty
 * text where a field is missing, so recycled cards don't show old data. A tap builds an
 * AhaschoolHost from the stored context and hands the bean to
 * CommonPageExchange.handleGoCourseDetail, which picks the page. Beans without an id do nothing.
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
import com.zenrelin.ahaschool.base.AhaschoolHost;
import com.zenrelin.ahaschool.business.bean.StudyPlanCourseBean;
import com.zenrelin.ahaschool.util.CommonPageExchange;
import com.zenrelin.ahaschool.util.PictureUtil;

import java.util.List;

/**
 * Courses recommended when the study plan opens. A tap opens the class page of an owned course,
 * otherwise its detail page.
 */
public class StudyPlanRecommendCourseAdapter extends RecyclerView.Adapter<StudyPlanRecommendCourseAdapter.ViewHolder> {

    /**
     * Used both for string resources and to build the host that opens course pages.
     */
    private Context context;
    private List<StudyPlanCourseBean> dataSet;

    public StudyPlanRecommendCourseAdapter(Context context, List<StudyPlanCourseBean> dataSet) {
        this.context = context;
        this.dataSet = dataSet;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_study_plan_recommend_course, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Called only for positions below getItemCount, which is 0 for a null list; a null bean
        // leaves the holder as it was.
        StudyPlanCourseBean bean = dataSet.get(position);
        if (bean == null) {
            return;
        }
        // The card's course_name, falling back to the course's own name.
        String name = !TextUtils.isEmpty(bean.course_name) ? bean.course_name : bean.name;
        // When both names are empty the name line is cleared.
        holder.tvName.setText(!TextUtils.isEmpty(name) ? name : "");
        PictureUtil.loadNetPictureToImageView(holder.ivPic, bean.cover_url, "3");
        holder.tvDes.setText(!TextUtils.isEmpty(bean.brief) ? bean.brief : "");
        // Both labels are set either way, so a recycled row never keeps the last course's.
        setLabel(holder.tvCourseLabel, bean.course_label);
        setLabel(holder.tvAgeLabel, bean.age_label);
        // A null total_lessons shows as 0; the check comes before the value is unboxed.
        holder.tvNum.setText(context.getString(R.string.course_unit, bean.total_lessons != null ? bean.total_lessons : 0));
        // The corner only shows for member courses.
        int memberVisibility = bean.isMemberCourse() ? View.VISIBLE : View.GONE;
        holder.ivMembershipCorner.setVisibility(memberVisibility);
        VdsAgent.onSetViewVisibility(holder.ivMembershipCorner, memberVisibility);
        holder.itemView.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            // Courses without an id open nothing, though the tap is still reported to VdsAgent.
            if (!TextUtils.isEmpty(bean.id)) {
                CommonPageExchange.handleGoCourseDetail(new AhaschoolHost(context), bean);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataSet != null ? dataSet.size() : 0;
    }

    /**
     * Hides the label when empty and shows it with its text otherwise; the text is also cleared
     * when hidden.
     */
    private void setLabel(TextView textView, String label) {
        int visibility = TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE;
        textView.setVisibility(visibility);
        VdsAgent.onSetViewVisibility(textView, visibility);
        textView.setText(!TextUtils.isEmpty(label) ? label : "");
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivPic;
        ImageView ivMembershipCorner;
        TextView tvName;
        TextView tvDes;
        TextView tvCourseLabel;
        TextView tvAgeLabel;
        TextView tvNum;

        /**
         * Each view is looked up once here and reused on every bind.
         */
        ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivPic = itemView.findViewById(R.id.iv_study_plan_recommend_course_pic);
            ivMembershipCorner = itemView.findViewById(R.id.iv_study_plan_recommend_course_membership_corner);
            tvName = itemView.findViewById(R.id.tv_study_plan_recommend_course_name);
            tvDes = itemView.findViewById(R.id.tv_study_plan_recommend_course_des);
            tvCourseLabel = itemView.findViewById(R.id.tv_study_plan_recommend_course_label);
            tvAgeLabel = itemView.findViewById(R.id.tv_study_plan_recommend_course_age_label);
            tvNum = itemView.findViewById(R.id.tv_study_plan_recommend_course_num);
        }
    }
}
