/*
 * Shows video items in a RecyclerView with a title and cover image and passes taps with the bean
 * and position to an optional click listener.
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
import com.zenrelin.ahaschool.business.bean.MediaBean;
import com.zenrelin.ahaschool.listener.OnRecyclerViewItemClickListener;
import com.zenrelin.ahaschool.util.PictureUtil;

import java.util.List;

public class HomeStudyVideoRecyclerAdapter extends RecyclerView.Adapter<HomeStudyVideoRecyclerAdapter.ViewHolder> {

    /**
     * May be null, in which case getItemCount reports no items.
     */
    private List<MediaBean> dataSet;
    private OnRecyclerViewItemClickListener<MediaBean> onRecyclerViewItemClickListener;

    public HomeStudyVideoRecyclerAdapter(List<MediaBean> dataSet, OnRecyclerViewItemClickListener<MediaBean> onRecyclerViewItemClickListener) {
        this.dataSet = dataSet;
        this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }

    @Override
    public int getItemCount() {
        return dataSet == null ? 0 : dataSet.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_item_home_study_video, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MediaBean mediaBean = dataSet.get(position);
        // Null entries are not bound.
        if (mediaBean != null) {
            holder.tvTitle.setText(mediaBean.title);
            PictureUtil.loadNetPictureToImageView(holder.ivImage, mediaBean.cover_url, "2");
            // The listener is optional; when it is absent, this bind attaches no click handler.
            if (onRecyclerViewItemClickListener != null) {
                // The position is captured at bind time, so the value passed is the index the row
                // had when it was last bound.
                holder.itemView.setOnClickListener(v -> onRecyclerViewItemClickListener.onRecyclerViewClick(mediaBean, position));
            }
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView ivImage;
        TextView tvTitle;
        ImageView ivPlay;

        /**
         * Looks up the title, cover and play-icon views once per holder, so binding only has to
         * set content.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.iv_home_study_video_image);
            tvTitle = itemView.findViewById(R.id.tv_home_study_video_title);
            ivPlay = itemView.findViewById(R.id.iv_home_study_video_play);
        }
    }
}
