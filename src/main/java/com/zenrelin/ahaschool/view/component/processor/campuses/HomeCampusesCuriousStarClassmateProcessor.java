/*
 * Shows classmate entries in a RecyclerView and opens an entry's page when it is tapped. init
 * creates the list the adapter shares, adds spacing and sets the adapter. setData refills that
 * list in place so bindData only notifies the adapter. A tap on an entry with a url opens it with
 * its utm_source query value replaced and logs the url.
 */
package com.zenrelin.ahaschool.view.component.processor.campuses;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.AhaschoolHost;
import com.zenrelin.ahaschool.business.bean.ClassmateBean;
import com.zenrelin.ahaschool.util.CommonPageExchange;
import com.zenrelin.ahaschool.util.EventAnalyticsUtil;
import com.zenrelin.ahaschool.util.StringUtil;
import com.zenrelin.ahaschool.view.adapter.HomeCampusesCuriousStarClassmateAdapter;
import com.zenrelin.ahaschool.view.adapter.component.LinearSpaceItemDecoration;
import com.zenrelin.ahaschool.view.component.processor.BaseViewProcessor;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 好奇星有同学说功能 , data 类型 List<ClassmateBean>
 */

public class HomeCampusesCuriousStarClassmateProcessor extends BaseViewProcessor<List<ClassmateBean>> {

    private HomeCampusesCuriousStarClassmateAdapter adapter;

    public HomeCampusesCuriousStarClassmateProcessor(AhaschoolHost ahaschoolHost, View contentView) {
        super(ahaschoolHost, contentView);
    }

    @Override
    protected void init() {
        // Created before the adapter so both share one instance, and setData clears it in place,
        // so init must run first.
        data = new ArrayList<>();
        int itemOffset = (int) ahaschoolHost.context.getResources().getDimension(R.dimen.activity_margin);
        RecyclerView recyclerView = contentView.findViewById(R.id.recycler_view);
        // Spacing comes from the activity_margin dimension, cast from float to int pixels.
        recyclerView.addItemDecoration(new LinearSpaceItemDecoration(itemOffset));
        recyclerView.setNestedScrollingEnabled(false);
        // The click position is ignored; only the bean is used.
        adapter = new HomeCampusesCuriousStarClassmateAdapter(data, (bean, position) -> progressPageChange(bean));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void setData(List<ClassmateBean> data) {
        // Refills rather than replaces the list the adapter holds; null input leaves it empty.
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

    private void progressPageChange(ClassmateBean classmateBean){
        // Entries without a url do nothing on tap and send no analytics.
        if(classmateBean == null || TextUtils.isEmpty(classmateBean.url)){
            return;
        }

        // StringUtil.replaceUrlQuery swaps the utm_source value for the fixed string before the
        // page opens with an empty title.
        CommonPageExchange.showWebView(ahaschoolHost, "", StringUtil.replaceUrlQuery(classmateBean.url, "utm_source", "tongxueshuo"));
        // Analytics receive the bean's url as stored, not the url with the replaced utm_source.
        EventAnalyticsUtil.onEventCuriousStarClassmateClick(ahaschoolHost.context.getApplicationContext(), classmateBean.url);
    }

}
