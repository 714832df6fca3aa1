/*
 * Sets up three entry buttons on the home campuses page. Each button logs its own analytics event
 * and opens a web view with a URL that ConfigInfoManager returns at tap time, not at init. The URL
 * is read when the button is clicked, so a config that changes after init still applies.
 * isDataEmpty is fixed at false and bindData does nothing, because the buttons hold no data of
 * their own.
 */
package com.zenrelin.ahaschool.view.component.processor.campuses;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.AhaschoolHost;
import com.zenrelin.ahaschool.util.CommonPageExchange;
import com.zenrelin.ahaschool.util.ConfigInfoManager;
import com.zenrelin.ahaschool.util.EventAnalyticsUtil;
import com.zenrelin.ahaschool.view.component.processor.BaseViewProcessor;

/**
 * @description 精选页热门入口: popular list, featured courses and membership, each a web page from the
 * course config. Takes no data and is always shown.
 */
public class HomeCampusesHotEntranceProcessor extends BaseViewProcessor<Object> {

    public HomeCampusesHotEntranceProcessor(AhaschoolHost ahaschoolHost, View contentView) {
        super(ahaschoolHost, contentView);
    }

    @Override
    protected void init() {
        contentView.findViewById(R.id.tv_home_campuses_hot_entrance_popular).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            EventAnalyticsUtil.onEventFeaturedEntrancePopularList(ahaschoolHost.context.getApplicationContext());
            // Each web view opens with an empty title string; only the URL differs between the
            // three buttons.
            CommonPageExchange.showWebView(ahaschoolHost, "", ConfigInfoManager.getInstance().getPopularListUrl());
        });
        contentView.findViewById(R.id.tv_home_campuses_hot_entrance_featured).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            EventAnalyticsUtil.onEventFeaturedEntranceFeaturedList(ahaschoolHost.context.getApplicationContext());
            CommonPageExchange.showWebView(ahaschoolHost, "", ConfigInfoManager.getInstance().getFeaturedListUrl());
        });
        contentView.findViewById(R.id.tv_home_campuses_hot_entrance_member).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            EventAnalyticsUtil.onEventFeaturedEntranceMember(ahaschoolHost.context.getApplicationContext());
            // The membership URL getter is the only one that takes an argument, and here it is
            // given an empty string.
            CommonPageExchange.showWebView(ahaschoolHost, "", ConfigInfoManager.getInstance().getMembershipSubscribeUrl(""));
        });
    }

    @Override
    protected boolean isDataEmpty() {
        // A constant false keeps the module shown, whatever data holds.
        return false;
    }

    /**
     * Nothing to bind: all the content is wired in init.
     */
    @Override
    protected void bindData() {

    }
}
