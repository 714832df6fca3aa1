package com.zenrelin.ahaschool.view.component.processor.campuses;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.AhaschoolHost;
import com.zenrelin.ahaschool.business.bean.CourseMediaBean;
import com.zenrelin.ahaschool.listener.CustomOnPageChangeListener;
import com.zenrelin.ahaschool.util.CommonPageExchange;
import com.zenrelin.ahaschool.util.ConfigInfoManager;
import com.zenrelin.ahaschool.util.EventAnalyticsUtil;
import com.zenrelin.ahaschool.view.adapter.HomeCampusesVideoPagerAdapter;
import com.zenrelin.ahaschool.view.component.processor.BaseViewProcessor;
import com.zenrelin.ahaschool.view.widget.ModuleTitleLayout;
import com.zenrelin.ahaschool.view.widget.videoplayer.ListVideoPlayer;
import com.zenrelin.ahaschool.view.widget.videoplayer.VideoController;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 精选页每日一课, data 类型 List<CourseMediaBean>: one playable lesson per page. The volume
 * chosen on any page, and whether fullscreen has been entered, outlive a data refresh.
 */
public class HomeCampusesDailyVideoProcessor extends BaseViewProcessor<List<CourseMediaBean>> {

    private ViewPager viewPager;
    /**
     * List videos start muted; the volume button, the first fullscreen and playing on a mobile
     * network change it.
     */
    private float currentVolume = 0f;
    private boolean isFirstClickFullScreen = true;

    public HomeCampusesDailyVideoProcessor(Fragment fragment, View contentView) {
        // Built on the fragment, so pages opened from here return to it.
        super(new AhaschoolHost(fragment), contentView);
    }

    @Override
    protected void init() {
        ModuleTitleLayout moduleTitleLayout = contentView.findViewById(R.id.module_title_layout);
        moduleTitleLayout.setTitleText(ahaschoolHost.context.getString(R.string.home_campuses_daily_video_title));
        // The title's "more" opens the lessons of the past days.
        moduleTitleLayout.setOnRightBtnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            EventAnalyticsUtil.onEventDailyVideoPast(ahaschoolHost.context.getApplicationContext());
            CommonPageExchange.showWebView(ahaschoolHost, "", ConfigInfoManager.getInstance().getDailyVideoPastUrl());
        });
        viewPager = contentView.findViewById(R.id.view_pager);
        viewPager.addOnPageChangeListener(new CustomOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // A video never keeps playing on a page scrolled out of view.
                VideoController.releaseAllVideos();
            }
        });
        data = new ArrayList<>();
    }

    @Override
    protected void setData(List<CourseMediaBean> data) {
        // A new list: the pager's current adapter still holds the old one until bindData.
        this.data = data != null ? new ArrayList<>(data) : new ArrayList<>();
    }

    @Override
    protected boolean isDataEmpty() {
        return data == null || data.isEmpty();
    }

    @Override
    protected void bindData() {
        // A fresh adapter per bind; it starts from the volume and fullscreen state kept here.
        HomeCampusesVideoPagerAdapter adapter = new HomeCampusesVideoPagerAdapter(ahaschoolHost.context, data, currentVolume, isFirstClickFullScreen,
                (bean, position) -> onLookCourseClick(bean),
                volume -> currentVolume = volume,
                new ListVideoPlayer.OnPlayScreenChangedListener() {
                    @Override
                    public void onPlayInFullscreen() {
                        // The adapter calls this only for the first fullscreen, which plays at full
                        // volume.
                        isFirstClickFullScreen = false;
                        currentVolume = 1f;
                    }
                },
                () -> currentVolume = 1f);
        // The old adapter shares the refilled list, so it is replaced before the pager lays out
        // pages again.
        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(data.size());
    }

    /**
     * The page is hidden, so the lesson playing in the list stops.
     */
    public void onStop() {
        VideoController.releaseAllVideos();
    }

    private void onLookCourseClick(CourseMediaBean bean) {
        if (bean == null || TextUtils.isEmpty(bean.id)) {
            return;
        }
        EventAnalyticsUtil.onEventDailyVideoLook(ahaschoolHost.context.getApplicationContext(), bean.id);
        // The lesson's room shows its course; the source is the daily lesson.
        CommonPageExchange.enterRoom(ahaschoolHost, bean.id, null, null, "app_daily", null);
    }
}
