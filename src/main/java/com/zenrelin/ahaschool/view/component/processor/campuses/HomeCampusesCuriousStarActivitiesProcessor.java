/*
 * Shows activity cards in a RecyclerView and opens an activity's page when its card is tapped.
 * init creates the list the adapter shares, adds spacing and sets the adapter. setData refills
 * that same list in place, so bindData only needs notifyDataSetChanged. A tap on a card with a url
 * opens it in a web view and logs the url.
 */
package com.zenrelin.ahaschool.view.component.processor.campuses;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.AhaschoolHost;
import com.zenrelin.ahaschool.business.bean.ActivityBean;
import com.zenrelin.ahaschool.util.CommonPageExchange;
import com.zenrelin.ahaschool.util.EventAnalyticsUtil;
import com.zenrelin.ahaschool.view.adapter.HomeCampusesCuriousStarActivitiesAdapter;
import com.zenrelin.ahaschool.view.adapter.component.GridSpaceItemDecoration;
import com.zenrelin.ahaschool.view.component.processor.BaseViewProcessor;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 好奇星大玩家活动 , data 类型为 List<ActivityBean>
 */

public class HomeCampusesCuriousStarActivitiesProcessor extends BaseViewProcessor<List<ActivityBean>> {

    private HomeCampusesCuriousStarActivitiesAdapter adapter;

    public HomeCampusesCuriousStarActivitiesProcessor(AhaschoolHost ahaschoolHost, View contentView) {
        super(ahaschoolHost, contentView);
    }

    @Override
    protected void init() {
        // The list is created before the adapter that shares it, and setData later clears it in
        // place, so init has to run before setData.
        data = new ArrayList<>();
        RecyclerView recyclerView = contentView.findViewById(R.id.recycler_view);
        recyclerView.setNestedScrollingEnabled(false);

        int itemOffset = (int) ahaschoolHost.context.getResources().getDimension(R.dimen.activity_margin);
        int smallItemOffset = (int) ahaschoolHost.context.getResources().getDimension(R.dimen.text_spacing_small);
        // The decoration receives 2 together with the activity_margin and text_spacing_small
        // sizes, converted from float dimensions to int pixels.
        recyclerView.addItemDecoration(new GridSpaceItemDecoration(2, itemOffset, smallItemOffset));

        // The click position is dropped; only the bean decides which page opens.
        adapter = new HomeCampusesCuriousStarActivitiesAdapter(data, (bean, position) -> progressPageChange(bean));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void setData(List<ActivityBean> data) {
        // Copies into the shared list instead of replacing it, so the adapter keeps seeing current
        // items; a null argument leaves the list empty.
        this.data.clear();
        if(data != null){
            this.data.addAll(data);
        }
    }

    @Override
    protected boolean isDataEmpty() {
        return data == null || data.isEmpty();
    }

    @Override
    protected void bindData() {
        if(adapter != null){
            adapter.notifyDataSetChanged();
        }
    }

    private void progressPageChange(ActivityBean activityBean){
        // Cards without a url ignore taps and send no analytics.
        if(activityBean == null || TextUtils.isEmpty(activityBean.url)){
            return;
        }

        // The page opens with an empty title before the analytics event is logged.
        CommonPageExchange.showWebView(ahaschoolHost, "", activityBean.url);
        EventAnalyticsUtil.onEventCuriousStarActivitiesClick(ahaschoolHost.context.getApplicationContext(), activityBean.url);
    }
}
