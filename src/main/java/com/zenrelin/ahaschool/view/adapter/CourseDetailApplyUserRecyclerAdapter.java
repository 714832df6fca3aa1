/*
 * Renders the users who applied for a course as a row of avatar images in a RecyclerView, each
 * loaded from the network through PictureUtil with a circle transformation and a default round
 * avatar drawable passed along.
 */
package com.zenrelin.ahaschool.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.business.bean.CourseApplyUserBean;
import com.zenrelin.ahaschool.util.PictureUtil;
import com.zenrelin.ahaschool.view.component.CircleTransformation;

import java.util.List;

public class CourseDetailApplyUserRecyclerAdapter extends RecyclerView.Adapter<CourseDetailApplyUserRecyclerAdapter.ViewHolder> {

    private List<CourseApplyUserBean> dataSet;

    public CourseDetailApplyUserRecyclerAdapter(List<CourseApplyUserBean> dataSet) {
        this.dataSet = dataSet;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_course_detail_apply_user, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CourseApplyUserBean courseApplyUserBean = dataSet.get(position);
        if (courseApplyUserBean != null) {
            // Each bind creates a new CircleTransformation; a null entry loads nothing, leaving
            // the recycled image view as it was.
            PictureUtil.loadNetPictureToImageView(holder.ivAvatar, courseApplyUserBean.avatar, "5", R.drawable.common_default_user_avatar_circle_icon, new CircleTransformation());
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows no avatars.
        return dataSet == null ? 0 : dataSet.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivAvatar;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // The item layout must contain an ImageView with id iv_avatar.
            ivAvatar = itemView.findViewById(R.id.iv_avatar);
        }
    }
}
