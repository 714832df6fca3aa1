/*
 * Shows short video banners as tappable cover images whose width is set by the caller.
 * setItemWidth stores a pixel width, and every later bind writes it into each container's layout
 * params. The caller therefore sets it before the rows bind; until then it keeps the int default
 * of zero. A tap passes the banner bean and its position to the optional listener.
 */
package com.zenrelin.ahaschool.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.business.bean.ShortVideoBannerBean;
import com.zenrelin.ahaschool.listener.OnRecyclerViewItemClickListener;
import com.zenrelin.ahaschool.util.PictureUtil;

import java.util.List;

public class ShortVideoBannerAdapter extends RecyclerView.Adapter<ShortVideoBannerAdapter.ViewHolder> {

    private List<ShortVideoBannerBean> dataSet;
    private OnRecyclerViewItemClickListener<ShortVideoBannerBean> onRecyclerViewItemClickListener;
    /**
     * Applied to each row's container only at bind time, so a change reaches rows on screen only
     * once they are bound again.
     */
    private int itemWidth;

    public ShortVideoBannerAdapter(List<ShortVideoBannerBean> bannerList,
                                   OnRecyclerViewItemClickListener<ShortVideoBannerBean> onRecyclerViewItemClickListener) {
        this.dataSet = bannerList;
        this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_item_short_video_banner, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ShortVideoBannerBean bean = dataSet.get(position);
        if (bean == null) {
            return;
        }

        // Writes into the params object the container got at inflation, so no new params are
        // created; after setItemWidth(300), each row bound from then on has a container 300 px
        // wide.
        holder.clShortVideoBanner.getLayoutParams().width = itemWidth;
        // 加载封面
        PictureUtil.loadNetPictureToImageView(holder.ivShortVideoBanner, bean.pic_url, String.valueOf(1));
        // Set again on each bind so that a recycled row reports the bean and position it now
        // shows.
        holder.itemView.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            if (onRecyclerViewItemClickListener != null) {
                onRecyclerViewItemClickListener.onRecyclerViewClick(bean, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataSet == null ? 0 : dataSet.size();
    }

    /**
     * Only binding applies this value, so call it before the list shows rows, or notify the
     * adapter afterwards.
     */
    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    /**
     * Caches the cover image and its container, whose width is overridden on each bind.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivShortVideoBanner;
        ConstraintLayout clShortVideoBanner;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivShortVideoBanner = itemView.findViewById(R.id.iv_banner_cover_pic);
            clShortVideoBanner = itemView.findViewById(R.id.cl_banner_container);
        }
    }
}
