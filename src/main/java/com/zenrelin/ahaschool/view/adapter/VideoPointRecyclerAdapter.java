/*
 * Binds a lesson's knowledge points into rows of title, content and one picture. The picture's
 * aspect ratio comes from pointScaleType, which is read once at construction, and goes into the
 * ConstraintLayout params before the picture loads. A null point clears the row and its click
 * listener, so a recycled holder shows nothing stale. Other points report taps with the bean and
 * position.
 */
package com.zenrelin.ahaschool.view.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.business.bean.VideoPointBean;
import com.zenrelin.ahaschool.listener.OnRecyclerViewItemClickListener;
import com.zenrelin.ahaschool.util.PictureUtil;

import java.util.List;

/**
 * Knowledge points of a lesson: title, text and the first picture, drawn in the lesson's picture
 * proportion.
 */
public class VideoPointRecyclerAdapter extends RecyclerView.Adapter<VideoPointRecyclerAdapter.ViewHolder> {

    /**
     * Read by position on each bind; a null list counts as empty.
     */
    private List<VideoPointBean> dataSet;
    /**
     * "2" draws pictures 4:3 and "3" draws them 3:4. Any other value, null included, keeps 16:9.
     */
    private String pointScaleType;
    /**
     * May be null; taps are then ignored.
     */
    private OnRecyclerViewItemClickListener<VideoPointBean> onRecyclerViewItemClickListener;

    public VideoPointRecyclerAdapter(List<VideoPointBean> dataSet, String pointScaleType, OnRecyclerViewItemClickListener<VideoPointBean> onRecyclerViewItemClickListener) {
        this.dataSet = dataSet;
        this.pointScaleType = pointScaleType;
        this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_video_point, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Entries may be null; the list itself is never null here because getItemCount reports 0
        // for it.
        VideoPointBean bean = dataSet.get(position);
        if (bean == null) {
            holder.tvTitle.setText("");
            holder.tvContent.setText("");
            // Each view is reset here because the holder may carry the previous point.
            holder.ivPic.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(null);
            return;
        }
        holder.tvTitle.setText(TextUtils.isEmpty(bean.title) ? "" : bean.title);
        holder.tvContent.setText(TextUtils.isEmpty(bean.content) ? "" : bean.content);
        // Only the first picture is shown in the list; a point without pictures hides the image.
        if (bean.point_pics != null && !bean.point_pics.isEmpty() && bean.point_pics.get(0) != null) {
            holder.ivPic.setVisibility(View.VISIBLE);
            ((ConstraintLayout.LayoutParams) holder.ivPic.getLayoutParams()).dimensionRatio = getDimensionRatio();
            PictureUtil.loadNetPictureToImageView(holder.ivPic, bean.point_pics.get(0).pic_url, "1");
        } else {
            holder.ivPic.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            if (onRecyclerViewItemClickListener != null) {
                // Reports the position from this bind along with the bean.
                onRecyclerViewItemClickListener.onRecyclerViewClick(bean, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Null reads as no rows; onBindViewHolder still handles null entries.
        return dataSet == null ? 0 : dataSet.size();
    }

    /**
     * Picks the ratio string in ConstraintLayout's width:height form.
     */
    private String getDimensionRatio() {
        if (TextUtils.equals(pointScaleType, "2")) {
            return "4:3";
        } else if (TextUtils.equals(pointScaleType, "3")) {
            return "3:4";
        }
        return "16:9";
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvContent;
        ImageView ivPic;

        /**
         * Views are looked up once; ivPic's visibility is set on each bind.
         */
        ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_video_point_item_title);
            tvContent = itemView.findViewById(R.id.tv_video_point_item_content);
            ivPic = itemView.findViewById(R.id.iv_video_point_item_pic);
        }
    }
}
