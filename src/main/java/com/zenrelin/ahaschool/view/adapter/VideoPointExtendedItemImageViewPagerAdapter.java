/*
 * Makes one ViewPager page per PictureBean, inflating the page and loading its pic_url. Each page
 * view is added to the container and returned as its own key, so isViewFromObject compares by
 * identity and destroyItem removes that same view.
 */
package com.zenrelin.ahaschool.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.business.bean.PictureBean;
import com.zenrelin.ahaschool.util.PictureUtil;

import java.util.List;

/**
 * Pictures of one knowledge point, one page each.
 */
public class VideoPointExtendedItemImageViewPagerAdapter extends PagerAdapter {

    private List<PictureBean> dataSet;

    public VideoPointExtendedItemImageViewPagerAdapter(List<PictureBean> dataSet) {
        this.dataSet = dataSet;
    }

    @Override
    public int getCount() {
        // A null list gives no pages, so instantiateItem only runs on a list that is set.
        return dataSet == null ? 0 : dataSet.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.pager_item_video_point_extended_image, container, false);
        ImageView imageView = view.findViewById(R.id.iv_video_point_extended_image);
        PictureBean pictureBean = dataSet.get(position);
        // A null bean passes a null URL, leaving the loading of an empty page to PictureUtil.
        PictureUtil.loadNetPictureToImageView(imageView, pictureBean != null ? pictureBean.pic_url : null, "1");
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the view returned by instantiateItem.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
