package com.zenrelin.ahaschool.view.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.business.bean.CourseBean;
import com.zenrelin.ahaschool.listener.OnRecyclerViewItemClickListener;

import java.util.List;

/**
 * Course grid cell: the base picture, name and corner marks, plus the course brief as its
 * description. The linear course lists build on this binding.
 */
public class GridCourseListRecyclerAdapter extends BaseCourseListRecyclerAdapter {

    /**
     * Leaves dataSet and the listener null, for subclasses that keep their own list.
     */
    public GridCourseListRecyclerAdapter() {
    }

    public GridCourseListRecyclerAdapter(List<CourseBean> dataSet, OnRecyclerViewItemClickListener<CourseBean> listener) {
        super(dataSet, listener);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_grid_course_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Subclasses must create this ViewHolder or a subclass of it.
        ViewHolder viewHolder = (ViewHolder) holder;
        CourseBean courseBean = dataSet.get(position);
        if (courseBean != null && viewHolder.tvDes != null) {
            viewHolder.tvDes.setText(!TextUtils.isEmpty(courseBean.brief) ? courseBean.brief : "");
        }
    }

    public class ViewHolder extends BaseCourseListRecyclerAdapter.ViewHolder {
        TextView tvDes;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvDes = itemView.findViewById(R.id.tv_course_list_des);
        }
    }
}
