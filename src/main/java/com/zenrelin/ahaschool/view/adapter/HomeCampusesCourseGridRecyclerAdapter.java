/*
 * Binds at most the first three courses of a list to grid cells. Each cell shows a cover picture,
 * a name, and new and member badges. Taps are forwarded, with the course and its position, to the
 * listener given to the constructor when that listener is not null.
 */
package com.zenrelin.ahaschool.view.adapter;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.business.bean.CourseBean;
import com.zenrelin.ahaschool.listener.OnRecyclerViewItemClickListener;
import com.zenrelin.ahaschool.util.PictureUtil;

import java.util.List;

public class HomeCampusesCourseGridRecyclerAdapter extends RecyclerView.Adapter<HomeCampusesCourseGridRecyclerAdapter.ViewHolder> {

    private OnRecyclerViewItemClickListener<CourseBean> recyclerViewClickListener;
    private List<CourseBean> dataSet;
    /**
     * This stored context, not the parent's, is used to inflate cells in onCreateViewHolder.
     */
    private Context context;

    public HomeCampusesCourseGridRecyclerAdapter(Context context, List<CourseBean> dataSet, OnRecyclerViewItemClickListener<CourseBean> listener) {
        this.context = context;
        this.dataSet = dataSet;
        this.recyclerViewClickListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.recycler_item_home_campuses_course_grid, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if(dataSet.get(position) != null){
            final CourseBean bean = dataSet.get(position);
            PictureUtil.loadNetPictureToImageView(holder.ivPic,bean.cover_url, "3");
            holder.tvName.setText(bean.name);
            // Each badge is set to VISIBLE or GONE on every bind, so a recycled cell never keeps a
            // badge from its previous course.
            holder.ivNewCourse.setVisibility(bean.isNewCourse() ? View.VISIBLE : View.GONE);
            holder.ivMemberCourse.setVisibility(bean.isMemberCourse() ? View.VISIBLE : View.GONE);
            holder.itemView.setOnClickListener(v -> {
                // The null check runs at tap time, so with a null listener the cells ignore taps.
                if(recyclerViewClickListener != null){
                    recyclerViewClickListener.onRecyclerViewClick(bean, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        if(dataSet != null){
            // Caps the count at three, so only the first three courses are ever bound: five
            // courses give 3 cells and two courses give 2. A null list gives 0.
            return dataSet.size() <= 3 ? dataSet.size() : 3;
        }else {
            return 0;
        }
    }

    /**
     * Holds the cell's cover, name and two badge views, looked up once for each inflated cell.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        ImageView ivPic;
        TextView tvName;
        ImageView ivNewCourse;
        ImageView ivMemberCourse;
        ViewHolder(View itemView) {
            super(itemView);
            ivPic = itemView.findViewById(R.id.iv_recycler_item_home_campuses_grid_course_pic);
            tvName = itemView.findViewById(R.id.tv_recycler_item_home_campuses_grid_course_name);
            ivNewCourse = itemView.findViewById(R.id.iv_recycler_item_home_campuses_grid_course_new_course);
            ivMemberCourse = itemView.findViewById(R.id.iv_recycler_item_home_campuses_grid_course_member_course);
        }
    }
}
