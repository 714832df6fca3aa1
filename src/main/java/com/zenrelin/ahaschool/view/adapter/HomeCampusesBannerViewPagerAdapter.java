/*
 * Builds one ViewPager page per banner bean, inflating a fresh view each time and loading its
 * picture with a default placeholder. instantiateItem adds the page to the container and returns
 * the view itself as the page key. isViewFromObject matches that key by identity, and destroyItem
 * removes it. getCount treats a null list as empty.
 */
package com.zenrelin.ahaschool.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.business.bean.CampusesFeaturedBannerBean;
import com.zenrelin.ahaschool.listener.OnRecyclerViewItemClickListener;
import com.zenrelin.ahaschool.util.PictureUtil;

import java.util.List;

/**
 * Banner pages of the featured page, one picture each; a tap reports the banner and its position.
 */
public class HomeCampusesBannerViewPagerAdapter extends PagerAdapter {

    private Context context;
    private List<CampusesFeaturedBannerBean> dataSet;
    private OnRecyclerViewItemClickListener<CampusesFeaturedBannerBean> listener;

    public HomeCampusesBannerViewPagerAdapter(Context context, List<CampusesFeaturedBannerBean> dataSet, OnRecyclerViewItemClickListener<CampusesFeaturedBannerBean> listener) {
        this.context = context;
        this.dataSet = dataSet;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // The pager asks only for positions below this count, so instantiateItem never runs on a
        // null list.
        return dataSet != null ? dataSet.size() : 0;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Inflated without attaching, because the container gets the view by addView below.
        View view = LayoutInflater.from(context).inflate(R.layout.pager_item_home_campuses_banner, container, false);
        CampusesFeaturedBannerBean bannerBean = dataSet.get(position);
        // A null banner still yields a page, just with no picture and no tap handling.
        if (bannerBean != null) {
            ImageView ivBanner = view.findViewById(R.id.iv_home_campuses_banner_pic);
            PictureUtil.loadNetPictureToImageView(ivBanner, bannerBean.pic_url, "1", R.drawable.common_default_picture_icon);
            view.setOnClickListener(v -> {
                VdsAgent.lambdaOnClick(v);
                if (listener != null) {
                    // Reports the position this page was made for.
                    listener.onRecyclerViewClick(bannerBean, position);
                }
            });
        }
        // The page view is both added here and returned as the key isViewFromObject compares.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The key is the page view itself, so it can be removed directly.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
