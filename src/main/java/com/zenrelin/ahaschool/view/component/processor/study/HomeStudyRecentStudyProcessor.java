/*
 * Shows a two-column grid of recently studied courses, with a title button that opens the full
 * recent-study list. init builds the grid around the courseList it keeps, so init must run before
 * setData. setData refills that list in place, and bindData tells the adapter to redraw. The
 * section reports itself empty when the user is logged out or there are no courses. Tapping a
 * course opens its detail page and logs an event with its id.
 */
package com.zenrelin.ahaschool.view.component.processor.study;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.AhaschoolHost;
import com.zenrelin.ahaschool.business.bean.CourseBean;
import com.zenrelin.ahaschool.framework.LoginManager;
import com.zenrelin.ahaschool.util.CommonPageExchange;
import com.zenrelin.ahaschool.util.EventAnalyticsUtil;
import com.zenrelin.ahaschool.view.adapter.GridCourseListRecyclerAdapter;
import com.zenrelin.ahaschool.view.adapter.component.GridEquivalentSpaceItemDecoration;
import com.zenrelin.ahaschool.view.component.processor.BaseViewProcessor;
import com.zenrelin.ahaschool.view.widget.ModuleTitleLayout;

import java.util.ArrayList;
import java.util.List;

public class HomeStudyRecentStudyProcessor extends BaseViewProcessor<List<CourseBean>> {

    private GridCourseListRecyclerAdapter adapter;
    private List<CourseBean> courseList;

    public HomeStudyRecentStudyProcessor(AhaschoolHost ahaschoolHost, View contentView) {
       super(ahaschoolHost, contentView);
    }

    @Override
    protected void init() {
        ModuleTitleLayout moduleTitleLayout = contentView.findViewById(R.id.module_title_layout);
        moduleTitleLayout.setOnRightBtnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            onClickMore();
        });
        RecyclerView recyclerView = contentView.findViewById(R.id.recycler_view);
        // Turning off nested scrolling lets the enclosing scroll container drive scrolling instead
        // of the grid handling it on its own.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addItemDecoration(new GridEquivalentSpaceItemDecoration(2, (int) (ahaschoolHost.context.getResources().getDimension(R.dimen.list_item_divider_space_large)), false));
        courseList = new ArrayList<>();
        // The adapter holds this same list object, so setData clears it and refills it rather than
        // assigning a new list.
        adapter = new GridCourseListRecyclerAdapter(courseList, (bean, position) -> onItemClick(bean));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void setData(List<CourseBean> data) {
        // Clearing first means a null argument leaves the grid empty rather than showing the
        // previous courses.
        courseList.clear();
        if (data != null) {
            courseList.addAll(data);
        }
    }

    @Override
    protected boolean isDataEmpty() {
        return !LoginManager.isLogin() || courseList == null || courseList.isEmpty();
    }

    @Override
    protected void bindData() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void onClickMore() {
        CommonPageExchange.goRecentStudyCourseListPage(ahaschoolHost);
    }

    private void onItemClick(CourseBean courseInfo) {
        // Courses without an id are ignored, because the analytics event is keyed on it.
        if (null == courseInfo || TextUtils.isEmpty(courseInfo.id)) {
            return;
        }
        // Unlike the collect grid, every valid course goes to course detail, and the event is
        // logged after navigation starts.
        CommonPageExchange.handleGoCourseDetail(ahaschoolHost, courseInfo);
        EventAnalyticsUtil.onEventHomeStudyRecentStudy(ahaschoolHost.context.getApplicationContext(), courseInfo.id);
    }
}
