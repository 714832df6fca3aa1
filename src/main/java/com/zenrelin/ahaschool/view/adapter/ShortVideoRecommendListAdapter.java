/*
 * Feeds the horizontal strip of recommended short videos under a video row, drawing each entry's
 * duration, cover and title. The title of the entry whose id equals shortVideoId is set selected,
 * and setShortVideoId moves that mark and redraws the strip. Taps are reported to the
 * constructor's listener with the bean and its adapter position.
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
import com.zenrelin.ahaschool.util.DateUtil;
import com.zenrelin.ahaschool.business.bean.ShortMediaBean;
import com.zenrelin.ahaschool.listener.OnRecyclerViewItemClickListener;
import com.zenrelin.ahaschool.util.ObjectUtil;
import com.zenrelin.ahaschool.util.PictureUtil;

import java.util.List;

public class ShortVideoRecommendListAdapter extends RecyclerView.Adapter<ShortVideoRecommendListAdapter.ViewHolder> {
    private List<ShortMediaBean> dataSet;
    /**
     * Id of the video playing in the parent row; compared with each entry's id during binding.
     */
    private String shortVideoId;
    /**
     * May be null; checked before each click is forwarded.
     */
    private OnRecyclerViewItemClickListener<ShortMediaBean> onRecommendItemClickListener;

    public ShortVideoRecommendListAdapter(String shortVideoId, List<ShortMediaBean> dataSet, OnRecyclerViewItemClickListener<ShortMediaBean> onRecommendItemClickListener) {
        this.dataSet = dataSet;
        this.shortVideoId = shortVideoId;
        this.onRecommendItemClickListener = onRecommendItemClickListener;
    }

    @Override
    public @NonNull
    ShortVideoRecommendListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_short_video_recommend, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ShortVideoRecommendListAdapter.ViewHolder holder, int position) {
        final ShortMediaBean bean = dataSet.get(position);
        // A null entry clears the row, so a recycled view does not keep another item's content.
        if (bean == null) {
            holder.tvDuration.setText("");
            holder.tvRecommendTitle.setText("");
            PictureUtil.loadNetPictureToImageView(holder.ivRecommendPic, null, "2");
            holder.itemView.setOnClickListener(null);
            return;
        }
        // Duration text is built from the entry's seconds by DateUtil.formatVideoDuration.
        holder.tvDuration.setText(DateUtil.formatVideoDuration(bean.seconds));
        // Set on every bind, so only an entry with an id equal to shortVideoId is selected and
        // recycled rows lose a stale selection.
        holder.tvRecommendTitle.setSelected(ObjectUtil.equals(bean.id, shortVideoId));
        // A null or empty title shows as empty text.
        holder.tvRecommendTitle.setText(!TextUtils.isEmpty(bean.title) ? bean.title : "");
        PictureUtil.loadNetPictureToImageView(holder.ivRecommendPic, bean.cover_url, "2");
        // The click reports this bind's bean and position captured in the lambda.
        holder.itemView.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            if (onRecommendItemClickListener != null) {
                onRecommendItemClickListener.onRecyclerViewClick(bean, position);
            }
        });
    }

    /**
     * Changing the id alone would not restyle rows already on screen, so the whole strip is
     * rebound.
     */
    public void setShortVideoId(String shortVideoId){
        this.shortVideoId = shortVideoId;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list yields zero entries.
        return dataSet == null ? 0 : dataSet.size();
    }

    /**
     * Holds the duration, cover and title views found once when the row is inflated.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvDuration;
        ImageView ivRecommendPic;
        TextView tvRecommendTitle;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvDuration =  itemView.findViewById(R.id.tv_short_video_recommend_duration);
            ivRecommendPic = itemView.findViewById(R.id.iv_short_video_recommend_pic);
            tvRecommendTitle =  itemView.findViewById(R.id.tv_short_video_recommend_title);
        }
    }
}
