/*
 * Binds course categories to RecyclerView rows that show a name and a network-loaded icon. A tap
 * on a row passes its bean and position to the click listener supplied at construction.
 */
package com.zenrelin.ahaschool.view.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.business.bean.CourseCategoryBean;
import com.zenrelin.ahaschool.listener.OnRecyclerViewItemClickListener;
import com.zenrelin.ahaschool.util.PictureUtil;

import java.util.List;

/**
 * 课程分类的适配器
 */
public class HomeCampusesCourseClassificationAdapter extends RecyclerView.Adapter<HomeCampusesCourseClassificationAdapter.ViewHolder> {

    /**
     * The list is stored by reference, and getItemCount treats a null list as zero items.
     */
    private List<CourseCategoryBean> dataList;
    private OnRecyclerViewItemClickListener<CourseCategoryBean> clickListener;

    public HomeCampusesCourseClassificationAdapter(List<CourseCategoryBean> dataList, OnRecyclerViewItemClickListener<CourseCategoryBean> clickListener) {
        this.dataList = dataList;
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_home_campuses_course_classification, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CourseCategoryBean bean = dataList.get(position);
        // A null category binds nothing for that row.
        if(bean != null){
            holder.tvItemCourseClassification.setText(dataList.get(position).name);
            // Besides the URL and the string argument, the loader receives a round background
            // drawable resource.
            PictureUtil.loadNetPictureToImageView(holder.ivItemCourseClassification, bean.url,  "5", R.drawable.home_campus_course_classification_round_bg);
            // clickListener is called without a null check, so this adapter expects a non-null
            // listener. The lambda captures the bean and position from this bind.
            holder.itemView.setOnClickListener(v -> clickListener.onRecyclerViewClick(bean, position));
        }

    }

    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        private TextView tvItemCourseClassification;
        private ImageView ivItemCourseClassification;
        ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvItemCourseClassification = itemView.findViewById(R.id.tv_item_course_classification_text);
            ivItemCourseClassification = itemView.findViewById(R.id.iv_item_course_classification_icon);
        }
    }
}
