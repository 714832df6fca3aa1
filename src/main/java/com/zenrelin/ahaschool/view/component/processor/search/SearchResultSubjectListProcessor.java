/*
 * Search result list of subject columns: the adapter reads the shared result list from the base
 * class, and a tapped subject logs a search-click event and opens its jump_url in a web page with
 * an empty title.
 */
package com.zenrelin.ahaschool.view.component.processor.search;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrelin.ahaschool.base.AhaschoolHost;
import com.zenrelin.ahaschool.business.bean.SearchSubjectBean;
import com.zenrelin.ahaschool.util.CommonPageExchange;
import com.zenrelin.ahaschool.util.EventAnalyticsUtil;
import com.zenrelin.ahaschool.view.adapter.SearchResultSubjectListAdapter;

import java.util.List;

/**
 * 专题栏目
 */
public class SearchResultSubjectListProcessor extends BaseSearchResultListProcessor<SearchSubjectBean> {

    public SearchResultSubjectListProcessor(AhaschoolHost ahaschoolHost, View contentView) {
        super(ahaschoolHost, contentView);
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        return new SearchResultSubjectListAdapter(data, (bean, position) -> {
            onRecyclerViewClick(bean);
        });
    }

    private void onRecyclerViewClick(SearchSubjectBean searchSubjectBean) {
        // Only a null bean is skipped; unlike the course and audio lists, the id is not checked
        // before logging, and jump_url is used as given.
        if(searchSubjectBean != null){
            EventAnalyticsUtil.onEventSearchResultSubjectClick(ahaschoolHost.context.getApplicationContext(), searchSubjectBean.id);
            CommonPageExchange.showWebView(ahaschoolHost, "", searchSubjectBean.jump_url);
        }
    }
}
