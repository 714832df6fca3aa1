/*
 * Shows a list of courses in a RecyclerView, one row per CourseBean, with a name, a network image
 * and optional member and new-course badges. A row click hands the bound course and its position
 * to an optional listener. getCourseImgUrl is the hook that chooses the image field. The public
 * ViewHolder is extended by subclasses that inflate their own layouts, and this adapter still
 * binds the shared fields in those layouts.
 */
package com.zenrelin.ahaschool.view.adapter;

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

public class BaseCourseListRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Courses to show. The wildcard type accepts lists of any CourseBean subtype. This list is
     * read, never changed.
     */
    protected List<? extends CourseBean> dataSet;
    protected OnRecyclerViewItemClickListener<CourseBean> clickListener;

    /**
     * Leaves dataSet and clickListener null; getItemCount then returns 0 and clicks are ignored.
     */
    public BaseCourseListRecyclerAdapter() {
    }

    public BaseCourseListRecyclerAdapter(List<? extends CourseBean> dataSet, OnRecyclerViewItemClickListener<CourseBean> clickListener) {
        this.dataSet = dataSet;
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_base_course_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds for this class and for subclasses whose holders extend this ViewHolder.
        ViewHolder viewHolder = (ViewHolder) holder;
        CourseBean dataBean = dataSet.get(position);
        if (dataBean != null) {
            // A null or empty name sets an empty string, so a recycled row never keeps an old
            // name.
            viewHolder.tvName.setText(!TextUtils.isEmpty(dataBean.name) ? dataBean.name : "");

            // The image URL comes from getCourseImgUrl, so subclasses can choose another field.
            // The fixed "3" is passed to PictureUtil as given.
            PictureUtil.loadNetPictureToImageView(viewHolder.ivImg, getCourseImgUrl(dataBean), "3");

            // The badge views are null-checked because a subclass layout may not contain these
            // ids.
            if (viewHolder.ivMembershipCorner != null) {
                viewHolder.ivMembershipCorner.setVisibility(dataBean.isMemberCourse() ? View.VISIBLE : View.GONE);
            }

            if (viewHolder.ivNew != null) {
                viewHolder.ivNew.setVisibility(dataBean.isNewCourse() ? View.VISIBLE : View.GONE);
            }

            // The listener is read when the click happens, not when the row is bound.
            viewHolder.itemView.setOnClickListener(v -> {
                VdsAgent.lambdaOnClick(v);
                if (clickListener != null) {
                    clickListener.onRecyclerViewClick(dataBean, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return dataSet != null ? dataSet.size() : 0;
    }

    /**
     * Returns show_image_url by default; BaseProgressCourseListRecyclerAdapter overrides it with
     * cover_url.
     */
    protected String getCourseImgUrl(CourseBean courseBean) {
        return courseBean.show_image_url;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImg;
        TextView tvName;
        ImageView ivMembershipCorner;
        ImageView ivNew;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivImg = itemView.findViewById(R.id.iv_course_list_pic);
            tvName = itemView.findViewById(R.id.tv_course_list_name);
            ivMembershipCorner = itemView.findViewById(R.id.iv_course_list_membership_corner);
            ivNew = itemView.findViewById(R.id.iv_course_list_new_course);
        }
    }
}
