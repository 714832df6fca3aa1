/*
 * Drives a home-page banner carousel whose content view is itself an UltraViewPager. init
 * configures the pager with an adapter over an empty list and sets up the indicator. Each bindData
 * installs a fresh adapter over the current list, turns auto scroll, infinite looping and the dot
 * indicator on only when there is more than one banner, and reports the banner titles to
 * GrowingIO. A banner click needs a passing login check and a non-empty url, then logs the click
 * and opens the url with a utm tag in a web view.
 */
package com.zenrelin.ahaschool.view.component.processor.campuses;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.growingio.android.sdk.collection.GrowingIO;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.AhaschoolHost;
import com.zenrelin.ahaschool.basic.util.CommonUtil;
import com.zenrelin.ahaschool.business.bean.CampusesFeaturedBannerBean;
import com.zenrelin.ahaschool.framework.App;
import com.zenrelin.ahaschool.framework.LoginManager;
import com.zenrelin.ahaschool.net.XApi;
import com.zenrelin.ahaschool.util.CommonPageExchange;
import com.zenrelin.ahaschool.util.EventAnalyticsUtil;
import com.zenrelin.ahaschool.view.adapter.HomeCampusesBannerViewPagerAdapter;
import com.zenrelin.ahaschool.view.component.processor.BaseViewProcessor;
import com.tmall.ultraviewpager.UltraViewPager;

import java.util.ArrayList;
import java.util.List;

public class HomeCampusesBannerProcessor extends BaseViewProcessor<List<CampusesFeaturedBannerBean>> {

    /**
     * This is the content view itself after the cast in initBanner; bindData and trackBanner check
     * it for null.
     */
    private UltraViewPager vpBanner;

    public HomeCampusesBannerProcessor(AhaschoolHost ahaschoolHost, View contentView) {
        super(ahaschoolHost, contentView);
    }

    @Override
    protected void init() {
        // initBanner must come first because initIndicator dereferences both vpBanner and data,
        // which initBanner assigns.
        initBanner();
        initIndicator();
    }

    @Override
    protected void setData(List<CampusesFeaturedBannerBean> data) {
        // Keeps the caller's list reference rather than copying it, so the adapter created in init
        // still holds the old empty list.
        this.data = data;
    }

    @Override
    protected boolean isDataEmpty() {
        return data == null || data.isEmpty();
    }

    @Override
    protected void bindData() {
        if(vpBanner != null){
            // A new adapter is built on every bind because setData swaps the list reference
            // instead of refilling the list the previous adapter holds.
            vpBanner.setAdapter(new HomeCampusesBannerViewPagerAdapter(ahaschoolHost.context, data, this::onClickBanner));
            // With one banner, auto scroll and looping are off. With three, the pager advances
            // every 5000 ms and wraps from the last page to the first.
            setAutoScrollEnable(data.size() > 1);
            // The indicator is rebuilt after the adapter change so its dots follow the new item
            // count.
            initIndicator();
            trackBanner();
        }
    }

    private void initBanner() {
        vpBanner = (UltraViewPager) contentView;
        vpBanner.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL);
        vpBanner.setAutoMeasureHeight(true);
        // The initial empty list makes the initIndicator call in init take the disable branch.
        data = new ArrayList<>();
        vpBanner.setAdapter(new HomeCampusesBannerViewPagerAdapter(ahaschoolHost.context, data, this::onClickBanner));
    }

    private void setAutoScrollEnable(boolean enable) {
        if (enable) {
            vpBanner.setAutoScroll(5000);
        } else {
            vpBanner.disableAutoScroll();
        }
        // Looping shares the auto scroll flag, so a single banner cannot be swiped around in a
        // loop.
        vpBanner.setInfiniteLoop(enable);
    }

    private void initIndicator() {
        if (data.size() > 1) {
            // Dots are built only for two or more banners, with a 10 dp bottom margin and 2 dp
            // spacing converted to pixels through dip2px.
            vpBanner.initIndicator()
                    .setOrientation(UltraViewPager.Orientation.HORIZONTAL)
                    .setFocusResId(R.drawable.home_campuses_banner_indicator_select_icon)
                    .setNormalResId(R.drawable.home_campuses_banner_indicator_normal_icon)
                    .setGravity(Gravity.BOTTOM | Gravity.CENTER)
                    .setMargin(0, 0, 0, CommonUtil.dip2px(ahaschoolHost.context, 10))
                    .setIndicatorPadding(CommonUtil.dip2px(ahaschoolHost.context, 2))
                    .build();
        } else {
            vpBanner.disableIndicator();
        }
    }

    private void onClickBanner(CampusesFeaturedBannerBean bean, int position) {
        // When the login check returns false, a login-first toast is shown and the banner's page
        // is not opened.
        if(!LoginManager.progressIsLoginAndShowPage(ahaschoolHost.activity)){
            CommonUtil.showToast(App.getInstance().getApplicationContext(), R.string.login_first);
            return;
        }
        // A banner with no url does nothing on click, and because of the early return no analytics
        // event is sent for it either.
        if (bean == null || TextUtils.isEmpty(bean.url)) {
            return;
        }
        EventAnalyticsUtil.onEventFeaturedBannerClick(App.getInstance().getApplicationContext(), bean.title, String.valueOf(position));
        // The title is null, and the url passes through generateUrlWithUtm with the fixed "banner"
        // tag before opening.
        CommonPageExchange.showWebView(ahaschoolHost, null, XApi.generateUrlWithUtm(bean.url, "banner"));
    }

    private void trackBanner(){
        if(vpBanner != null && data != null){
            List<String> viewData = new ArrayList<>();
            // Titles are collected in adapter order, and a null title goes into the list as null.
            for(CampusesFeaturedBannerBean bean : data){
                viewData.add(bean.title);
            }
            GrowingIO.trackBanner(vpBanner.getViewPager(), viewData);
        }
    }
}
