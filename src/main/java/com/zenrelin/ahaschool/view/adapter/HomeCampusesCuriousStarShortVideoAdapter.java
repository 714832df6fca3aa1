/*
 * Binds short-video entries to rows that show a title and a cover picture. onCreateViewHolder
 * inflates the row and the holder looks up both views once; onBindViewHolder fills them from the
 * MediaBean at that position and attaches a click handler that forwards the bean and position to
 * an optional listener. The adapter keeps the caller's list and reads it on every count and bind.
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
import com.zenrelin.ahaschool.business.bean.MediaBean;
import com.zenrelin.ahaschool.listener.OnRecyclerViewItemClickListener;
import com.zenrelin.ahaschool.util.PictureUtil;

import java.util.List;

public class HomeCampusesCuriousStarShortVideoAdapter extends RecyclerView.Adapter<HomeCampusesCuriousStarShortVideoAdapter.ViewHolder> {

    private List<MediaBean> dataSet;
    private OnRecyclerViewItemClickListener<MediaBean> onItemClickListener;

    public HomeCampusesCuriousStarShortVideoAdapter(List<MediaBean> dataSet, OnRecyclerViewItemClickListener<MediaBean> listener) {
        this.dataSet = dataSet;
        this.onItemClickListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recycler_item_home_campuses_curious_star_short_video, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int index) {
        final MediaBean mediaBean = dataSet.get(index);
        if (mediaBean != null) {
            // An empty or null title is shown as an empty string, which replaces any text left in
            // a reused row.
            viewHolder.tvTitle.setText(!TextUtils.isEmpty(mediaBean.title) ? mediaBean.title : "");
            PictureUtil.loadNetPictureToImageView(viewHolder.ivCoverPic, mediaBean.cover_url, "1");
            viewHolder.itemView.setOnClickListener(v -> {
                VdsAgent.lambdaOnClick(v);
                // Unlike the classmate and activity adapters, this listener may be null; a tap
                // then does nothing beyond the VdsAgent call.
                if (onItemClickListener != null) {
                    onItemClickListener.onRecyclerViewClick(mediaBean, index);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return dataSet == null ? 0 : dataSet.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvTitle;
        ImageView ivCoverPic;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_home_curious_short_video_title);
            ivCoverPic = itemView.findViewById(R.id.iv_home_curious_short_video_cover_pic);
        }
    }
}
