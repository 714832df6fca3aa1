/*
 * Shows a horizontal row of short videos from a HomeCampusesCuriousStarBean and sends taps to the
 * short video list page. init builds the title bar and a RecyclerView whose adapter reads
 * videoList. setData copies the bean's videos into that same list, and bindData tells the adapter
 * to redraw. A video tap and the title's right button both log an analytics event and then open
 * the list with the bean's time_stamp. The video tap passes the tapped video's id, and the title
 * button passes null.
 */
package com.zenrelin.ahaschool.view.component.processor.campuses;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.AhaschoolHost;
import com.zenrelin.ahaschool.business.bean.HomeCampusesCuriousStarBean;
import com.zenrelin.ahaschool.business.bean.MediaBean;
import com.zenrelin.ahaschool.util.CommonPageExchange;
import com.zenrelin.ahaschool.util.EventAnalyticsUtil;
import com.zenrelin.ahaschool.view.adapter.HomeCampusesCuriousStarShortVideoAdapter;
import com.zenrelin.ahaschool.view.adapter.component.LinearHeadTailSpaceItemDecoration;
import com.zenrelin.ahaschool.view.component.processor.BaseViewProcessor;
import com.zenrelin.ahaschool.view.widget.ModuleTitleLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 好奇星秒懂短视频, data 类型 HomeCampusesCuriousStarBean (its videos and server time).
 * Videos open the short video list at the tapped one.
 */
public class HomeCampusesCuriousStarShortVideoProcessor extends BaseViewProcessor<HomeCampusesCuriousStarBean> {

    /**
     * Created in init and never replaced, so bindData only needs to notify it.
     */
    private HomeCampusesCuriousStarShortVideoAdapter adapter;
    /**
     * The adapter reads this list instance, so it is cleared and refilled and never reassigned.
     */
    private List<MediaBean> videoList;

    public HomeCampusesCuriousStarShortVideoProcessor(AhaschoolHost ahaschoolHost, View contentView) {
        super(ahaschoolHost, contentView);
    }

    @Override
    protected void init() {
        ModuleTitleLayout moduleTitleLayout = contentView.findViewById(R.id.module_title_layout);
        moduleTitleLayout.setTitleText(ahaschoolHost.context.getString(R.string.home_campuses_curious_star_video_title));
        // The title's right button opens the full list without choosing a video.
        moduleTitleLayout.setOnRightBtnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            onClickMore();
        });
        // A horizontal row of videos with one margin at each end and between them.
        RecyclerView recyclerView = contentView.findViewById(R.id.recycler_view);
        // Nested scrolling is off, so this row does not pass its scroll on to a scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addItemDecoration(new LinearHeadTailSpaceItemDecoration(
                (int) ahaschoolHost.context.getResources().getDimension(R.dimen.activity_margin)));
        // The adapter keeps this list instance; setData refills it in place.
        videoList = new ArrayList<>();
        // The click's position is dropped, because onVideoClick needs only the bean.
        adapter = new HomeCampusesCuriousStarShortVideoAdapter(videoList, (bean, position) -> onVideoClick(bean));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void setData(HomeCampusesCuriousStarBean data) {
        // The whole bean is kept because taps later read its time_stamp, not only its videos.
        this.data = data;
        // Clearing first means a null bean or null videos leaves an empty row instead of the
        // previous videos.
        videoList.clear();
        if (data != null && data.videos != null) {
            videoList.addAll(data.videos);
        }
    }

    @Override
    protected boolean isDataEmpty() {
        // Reads the bean, not videoList, so a bean whose videos are null or empty counts as empty,
        // the same as a null bean.
        return data == null || data.videos == null || data.videos.isEmpty();
    }

    @Override
    protected void bindData() {
        // adapter is null until init runs, so a bind before init does nothing.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void onVideoClick(MediaBean bean) {
        // time_stamp comes from data, so taps that arrive before the first setData are dropped.
        if (bean == null || data == null) {
            return;
        }
        EventAnalyticsUtil.onEventCuriousStarShortVideoClick(ahaschoolHost.context.getApplicationContext(), bean.id);
        // The tapped id picks the video the list starts at, where onClickMore passes null.
        CommonPageExchange.goShortVideoListPage(ahaschoolHost, data.time_stamp, bean.id);
    }

    /**
     * The list opens without a chosen video; ignored until data has come.
     */
    private void onClickMore() {
        if (data == null) {
            return;
        }
        EventAnalyticsUtil.onEventCuriousStarShortVideoMoreClick(ahaschoolHost.context.getApplicationContext());
        CommonPageExchange.goShortVideoListPage(ahaschoolHost, data.time_stamp, null);
    }
}
