/*
 * Fills the course detail header pager with an optional video page and the product's thumbnail
 * pictures, and keeps its page indicator in step with video playback. bindData releases any
 * playing video, works out the page count, gives the pager a fresh adapter and then builds or
 * removes the indicator. This class is passed to the adapter as the player status listener, so
 * onPlay hides the indicator and onPlayAutoComplete shows it again. Page changes stop all videos
 * and pass scroll state to the supplied listener.
 */
package com.zenrelin.ahaschool.view.component.processor.coursedetail;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.AhaschoolHost;
import com.zenrelin.ahaschool.basic.util.CommonUtil;
import com.zenrelin.ahaschool.business.bean.ProductBean;
import com.zenrelin.ahaschool.listener.CustomOnPageChangeListener;
import com.zenrelin.ahaschool.listener.OnPagerScrollStateChangedListener;
import com.zenrelin.ahaschool.view.adapter.CourseDetailBannerAdapter;
import com.zenrelin.ahaschool.view.component.processor.BaseViewProcessor;
import com.zenrelin.ahaschool.view.widget.videoplayer.AhaschoolVideoPlayer;
import com.zenrelin.ahaschool.view.widget.videoplayer.ListVideoPlayer;
import com.zenrelin.ahaschool.view.widget.videoplayer.VideoController;
import com.tmall.ultraviewpager.UltraViewPager;

/**
 * 课程详情课程头部Banner展示协议处理器
 */
public class CourseDetailBannerProcessor extends BaseViewProcessor<ProductBean> implements AhaschoolVideoPlayer.OnPlayerStatusChangedListener {
    private UltraViewPager viewPager;
    private CourseDetailBannerAdapter adapter;
    /**
     * Page count from the last bind, also used as the offscreen limit so every page stays loaded.
     */
    private int limit;
    private OnPagerScrollStateChangedListener onPagerScrollStateChangedListener;

    public CourseDetailBannerProcessor(AhaschoolHost ahaschoolHost, View contentView, OnPagerScrollStateChangedListener onPagerScrollStateChangedListener) {
        super(ahaschoolHost, contentView);
        this.onPagerScrollStateChangedListener = onPagerScrollStateChangedListener;
    }

    @Override
    protected void init() {
        // The content view must itself be the UltraViewPager, or this cast fails.
        viewPager = (UltraViewPager) contentView;
        viewPager.setAutoMeasureHeight(true);
        viewPager.setOnPageChangeListener(new CustomOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Any page change stops every video first.
                VideoController.releaseAllVideos();
                //当视频不为空,且滑动到位置1时
                if (!TextUtils.isEmpty(data.video_url) && position == 1) {
                    if (viewPager.getIndicator() != null) {
                        View indicator = (View) viewPager.getIndicator();
                        indicator.setVisibility(View.VISIBLE);
                        VdsAgent.onSetViewVisibility(indicator, View.VISIBLE);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (onPagerScrollStateChangedListener != null) {
                    onPagerScrollStateChangedListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    @Override
    protected void setData(ProductBean productBean) {
        this.data = productBean;
    }

    @Override
    protected boolean isDataEmpty() {
        // Empty only when both sources are absent: no pictures (null or empty list) and no video
        // URL.
        return data == null  || ((data.thumbnail_pics == null || data.thumbnail_pics.isEmpty()) && TextUtils.isEmpty(data.video_url));
    }

    @Override
    protected void bindData() {
        VideoController.releaseAllVideos();
        if (data.thumbnail_pics != null) {
            // Counts one extra page for the video: three pictures plus a video gives 4, no picture
            // list with a video gives 1, and neither gives 0.
            limit = TextUtils.isEmpty(data.video_url) ? data.thumbnail_pics.size() : data.thumbnail_pics.size() + 1;
        } else {
            limit = !TextUtils.isEmpty(data.video_url) ? 1 : 0;
        }
        viewPager.setOffscreenPageLimit(limit);
        // A new adapter is made on each bind, so adapter always matches the current data.
        adapter = new CourseDetailBannerAdapter(ahaschoolHost.context, data.video_url, data.thumbnail_pics, this, 1.0f);
        viewPager.setAdapter(adapter);
        initIndicator();
    }

    /**
     * 指示器设置
     */
    private void initIndicator(){
        // The indicator is built only when there is more than one page; otherwise an earlier one
        // is removed.
        if(limit > 1) {
            viewPager.initIndicator()
                    .setOrientation(UltraViewPager.Orientation.HORIZONTAL)
                    .setFocusResId(R.drawable.home_campuses_banner_indicator_select_icon)
                    .setNormalResId(R.drawable.home_campuses_banner_indicator_normal_icon)
                    .setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM)
                    .setMargin(0, 0, 0, (int) ahaschoolHost.activity.getResources().getDimension(R.dimen.text_spacing_small))
                    .setIndicatorPadding(CommonUtil.dip2px(ahaschoolHost.context, 2))
                    .build();
        } else {
            viewPager.disableIndicator();
        }
    }

    @Override
    public void onPlay(AhaschoolVideoPlayer player) {
        if (viewPager.getIndicator() != null) {
            View indicator = (View) viewPager.getIndicator();
            indicator.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(indicator, View.GONE);
        }
        ((ListVideoPlayer)player).setVolumes(adapter.getCurrentVolume());
    }

    @Override
    public boolean onPlayAutoComplete(boolean playNext) {
        if (viewPager.getIndicator() != null) {
            View indicator = (View) viewPager.getIndicator();
            indicator.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(indicator, View.VISIBLE);
        }
        // Returns true after restoring the indicator.
        return true;
    }
}
