/*
 * Shows the short-video page, made of a banner row and category tabs in which each tab is a
 * ShortVideoListFragment. initView registers for EventBus and builds an empty banner list and
 * pager, and initData requests the config from the presenter. On success the callback fills the
 * banners, or hides the row when there are none, and adds one fragment per category that has a
 * value. Purchase and membership events set hasWatchPermission and tell each fragment to update.
 * Playback follows the lifecycle through VideoController: it pauses on stop after the play time is
 * uploaded, resumes on resume, and gets the first chance at back presses.
 */
package com.zenrelin.ahaschool.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.AhaschoolHost;
import com.zenrelin.ahaschool.base.BaseMvpActivity;
import com.zenrelin.ahaschool.business.bean.ShortVideoBannerBean;
import com.zenrelin.ahaschool.business.bean.ShortVideoCategoryBean;
import com.zenrelin.ahaschool.business.bean.ShortVideoConfigInfoBean;
import com.zenrelin.ahaschool.business.response.ShortVideoConfigInfoResponse;
import com.zenrelin.ahaschool.eventbus.MembersInfoUpdatedEvent;
import com.zenrelin.ahaschool.eventbus.PaySuccessEvent;
import com.zenrelin.ahaschool.framework.UserInfoManager;
import com.zenrelin.ahaschool.listener.CustomOnPageChangeListener;
import com.zenrelin.ahaschool.presenter.ShortVideoPresenter;
import com.zenrelin.ahaschool.presenter.contract.ShortVideoContract;
import com.zenrelin.ahaschool.util.CommonPageExchange;
import com.zenrelin.ahaschool.util.EventAnalyticsUtil;
import com.zenrelin.ahaschool.util.EventBusUtil;
import com.zenrelin.ahaschool.util.ObjectUtil;
import com.zenrelin.ahaschool.util.StringUtil;
import com.zenrelin.ahaschool.view.adapter.ShortVideoBannerAdapter;
import com.zenrelin.ahaschool.view.adapter.component.LinearSpaceItemDecoration;
import com.zenrelin.ahaschool.view.fragment.ShortVideoListFragment;
import com.zenrelin.ahaschool.view.widget.AhaschoolPagerSlidingTabStrip;
import com.zenrelin.ahaschool.view.widget.videoplayer.VideoController;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShortVideoListActivity extends BaseMvpActivity<ShortVideoPresenter> implements ShortVideoContract.View {

    public final static String ARG_SERVER_TIMESTAMP = "argServerTimestamp";
    /**
     * Saved-state keys; the timestamp and the selected video id are both passed on to every
     * category fragment.
     */
    public final static String ARG_SELECTED_VIDEO_ID = "argSelectedVideoId";

    private long serverTimestamp;
    private String selectedVideoId;

    private List<ShortVideoBannerBean> bannerList;
    private ShortVideoBannerAdapter bannerAdapter;

    private List<ShortVideoCategoryBean> categoryList;
    private List<ShortVideoListFragment> categoryPagerFragments;
    private FragmentPagerAdapter categoryPagerAdapter;
    private ViewPager vpCategory;
    /**
     * Set to true by a qualifying purchase or a membership update, and never set back to false
     * here.
     */
    public boolean hasWatchPermission;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_short_video_list;
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected void initPageArguments(@Nullable Bundle savedInstanceState) {
        super.initPageArguments(savedInstanceState);
        // Without a bundle the fields keep whatever values they already hold.
        if (savedInstanceState == null) {
            return;
        }
        serverTimestamp = savedInstanceState.getLong(ARG_SERVER_TIMESTAMP);
        selectedVideoId = savedInstanceState.getString(ARG_SELECTED_VIDEO_ID);
    }

    @Override
    protected void savePageArguments(@Nullable Bundle outState) {
        super.savePageArguments(outState);
        if (outState == null) {
            return;
        }
        outState.putLong(ARG_SERVER_TIMESTAMP, serverTimestamp);
        outState.putString(ARG_SELECTED_VIDEO_ID, selectedVideoId);
    }

    @Override
    protected void initView() {
        super.initView();
        // Paired with the unregister in onDestroy so the subscriber methods below stop receiving
        // events once the page is gone.
        EventBusUtil.register(this);
        getToolBar().setOnRightTextClickListener(view -> {
            VdsAgent.lambdaOnClick(view);
            onClickMyCollect();
        });
        initRecyclerView();
        initViewPager();
    }

    @Override
    protected void initData() {
        showLoadingView();
        presenter.getShortVideoConfigInfo();
    }

    @Override
    public void onReloadData() {
        // The reload action on the error view repeats the whole config request.
        initData();
    }

    @Override
    public void onBackPressed() {
        // When VideoController consumes the back press, by returning true, the activity stays
        // open.
        if (VideoController.backPress(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Play time is uploaded each time the page stops, and only then is playback paused.
        presenter.uploadShortVideoPlayTime(getApplicationContext());
        VideoController.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        VideoController.resume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtil.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaySuccessful(PaySuccessEvent paySuccessEvent) {
        // Only payment types 3 and 4 grant watch permission here; any other type is ignored.
        if (ObjectUtil.equals(paySuccessEvent.type, 3) || ObjectUtil.equals(paySuccessEvent.type, 4)) {
            hasWatchPermission = true;
            refreshList();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMemberInfoUpdated(MembersInfoUpdatedEvent membersInfoUpdatedEvent) {
        // A membership update counts only if the current user is now a member.
        if (membersInfoUpdatedEvent != null && UserInfoManager.getInstance().isMembership()) {
            hasWatchPermission = true;
            refreshList();
        }
    }

    @Override
    public void getShortVideoConfigInfoSuccessful(ShortVideoConfigInfoResponse shortVideoConfigInfoResponse) {
        hideLoadingView();
        // With no data the loading view is already hidden, and the banner row and tabs stay empty.
        if (shortVideoConfigInfoResponse == null || shortVideoConfigInfoResponse.data == null) {
            return;
        }
        ShortVideoConfigInfoBean configInfoBean = shortVideoConfigInfoResponse.data;

        if (configInfoBean.banners != null && !configInfoBean.banners.isEmpty()) {
            bannerList.clear();
            bannerList.addAll(configInfoBean.banners);
            // The presenter derives each banner's width from the banner count, so the width is set
            // before the adapter redraws.
            bannerAdapter.setItemWidth(presenter.calculateItemWidth(this, bannerList.size()));
            bannerAdapter.notifyDataSetChanged();
        } else {
            // The same view that initRecyclerView set up as the banner list is hidden when the
            // config has no banners.
            View bannerView = findViewById(R.id.recycler_view);
            bannerView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(bannerView, View.GONE);
        }

        if (configInfoBean.short_video_types != null && !configInfoBean.short_video_types.isEmpty()) {
            categoryList.clear();
            for (ShortVideoCategoryBean shortVideoCategoryBean : configInfoBean.short_video_types) {
                // Categories with an empty value are skipped for both lists, so categoryList and
                // categoryPagerFragments stay index-aligned. getPageTitle and the page-change
                // listener rely on that alignment.
                if (TextUtils.isEmpty(shortVideoCategoryBean.value)) {
                    continue;
                }
                categoryList.add(shortVideoCategoryBean);
                // Each tab's fragment gets the category value plus the page's timestamp and
                // selected video id.
                categoryPagerFragments.add(ShortVideoListFragment.getInstance(shortVideoCategoryBean.value, serverTimestamp, selectedVideoId));
            }
            categoryPagerAdapter.notifyDataSetChanged();
            AhaschoolPagerSlidingTabStrip slidingTabStrip = findViewById(R.id.pager_sliding_tab_strip);
            // The strip is bound after the adapter has been notified so its tabs reflect the new
            // page count and titles.
            slidingTabStrip.setViewPager(vpCategory);
        }
    }

    @Override
    public void getShortVideoConfigInfoFail(String errorMessage) {
        hideLoadingView();
        showEmptyDataView(R.drawable.common_no_net_icon, TextUtils.isEmpty(errorMessage) ? getString(R.string.common_net_fail_tips) : errorMessage);
    }

    private void initRecyclerView() {
        bannerList = new ArrayList<>();
        int spaceDistance = (int) getResources().getDimension(R.dimen.activity_margin);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.addItemDecoration(new LinearSpaceItemDecoration(spaceDistance));
        recyclerView.setNestedScrollingEnabled(false);
        bannerAdapter = new ShortVideoBannerAdapter(bannerList, (itemData, position) -> progressBannerClick(itemData));
        recyclerView.setAdapter(bannerAdapter);
    }

    private void initViewPager() {
        categoryList = new ArrayList<>();
        categoryPagerFragments = new ArrayList<>();
        vpCategory = findViewById(R.id.view_pager);
        AhaschoolPagerSlidingTabStrip slidingTabStrip = findViewById(R.id.pager_sliding_tab_strip);
        slidingTabStrip.setFadeEnabled(false);
        slidingTabStrip.setSmoothScrollWhenClickTab(true);
        categoryPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return categoryPagerFragments.get(position) != null ? categoryPagerFragments.get(position) : null;
            }

            @Override
            public int getCount() {
                // The pager has as many pages as there are fragments, and zero before any
                // categories arrive.
                return categoryPagerFragments != null ? categoryPagerFragments.size() : 0;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // The title is read from categoryList at the same position as the fragment,
                // falling back to an empty string when it is missing or unnamed.
                if (categoryList.isEmpty()) {
                    return "";
                }
                ShortVideoCategoryBean categoryBean = categoryList.get(position);
                if (categoryBean == null || TextUtils.isEmpty(categoryBean.name)) {
                    return "";
                }
                return categoryBean.name;
            }
        };
        vpCategory.setAdapter(categoryPagerAdapter);
        // A page change releases every video, so playback from the previous tab does not continue.
        vpCategory.addOnPageChangeListener((CustomOnPageChangeListener) position -> VideoController.releaseAllVideos());
        // Logs the category name for the new page, but only when that category exists and has a
        // name.
        vpCategory.addOnPageChangeListener((CustomOnPageChangeListener) position -> {
            if (categoryList == null || categoryList.isEmpty()) {
                return;
            }
            ShortVideoCategoryBean categoryBean = categoryList.get(position);
            if (categoryBean == null || TextUtils.isEmpty(categoryBean.name)) {
                return;
            }
            EventAnalyticsUtil.onEventShortVideoCategoryClick(getApplicationContext(), categoryList.get(position).name);
        });
    }

    private void onClickMyCollect() {
        // The collect page gets the same serverTimestamp this page holds.
        CommonPageExchange.goShortVideoCollectListPage(new AhaschoolHost(this), serverTimestamp);
        EventAnalyticsUtil.onEventShortVideoMyCollectClick(getApplicationContext());
    }

    private void progressBannerClick(ShortVideoBannerBean itemData) {
        if (itemData != null) {
            if (!TextUtils.isEmpty(itemData.url)) {
                // Before the web view opens with an empty title, the banner URL gets its
                // utm_source query set to xzdbanner.
                CommonPageExchange.showWebView(new AhaschoolHost(this), "", StringUtil.replaceUrlQuery(itemData.url, "utm_source", "xzdbanner"));
            }
            // The click is logged only when the banner has both an id and a title, independently
            // of whether a URL was opened.
            if (!TextUtils.isEmpty(itemData.id) && !TextUtils.isEmpty(itemData.title)) {
                EventAnalyticsUtil.onEventShortVideoBannerClick(getApplicationContext(), itemData.title, itemData.id);
            }
        }
    }

    private void refreshList() {
        if (categoryPagerFragments == null) {
            return;
        }
        // Tells each category fragment to refresh after watch permission changes.
        for (int i = 0; i < categoryPagerFragments.size(); i++) {
            categoryPagerFragments.get(i).updateWatchPermission();
        }
    }

    @Override
    protected String getPageVariable() {
        return "好奇星球-aha想知道页";
    }
}
