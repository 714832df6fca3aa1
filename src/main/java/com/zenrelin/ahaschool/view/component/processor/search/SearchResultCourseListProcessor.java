/*
 * Search result list of courses: the adapter reads the shared result list from the base class, and
 * a tapped course with an id logs a search-click event and then goes to the course detail through
 * CommonPageExchange.
 */
package com.zenrelin.ahaschool.view.component.processor.search;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrelin.ahaschool.base.AhaschoolHost;
import com.zenrelin.ahaschool.business.bean.CourseBean;
import com.zenrelin.ahaschool.util.CommonPageExchange;
import com.zenrelin.ahaschool.util.EventAnalyticsUtil;
import com.zenrelin.ahaschool.view.adapter.SearchResultCourseListAdapter;

import java.util.List;

public class SearchResultCourseListProcessor extends BaseSearchResultListProcessor<CourseBean> {

    public SearchResultCourseListProcessor(AhaschoolHost ahaschoolHost, View contentView) {
        super(ahaschoolHost, contentView);
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        // The row position is ignored; only the tapped bean reaches onRecyclerViewClick.
        return new SearchResultCourseListAdapter(data, (bean, position) -> {
            onRecyclerViewClick(bean);
        });
    }

    private void onRecyclerViewClick(CourseBean courseBean) {
        // Rows with a null bean or an empty id are ignored, so neither the event nor the
        // navigation happens.
        if(courseBean != null && !TextUtils.isEmpty(courseBean.id)){
            EventAnalyticsUtil.onEventSearchResultCourseClick(ahaschoolHost.context.getApplicationContext(), courseBean.id);
            CommonPageExchange.handleGoCourseDetail(ahaschoolHost, courseBean);
        }
    }
}
