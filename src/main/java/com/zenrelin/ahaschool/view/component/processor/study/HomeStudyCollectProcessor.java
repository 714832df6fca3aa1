/*
 * Shows a two-column grid of the user's collected courses, with a title button that opens the full
 * collected list. init wires the title button and gives the adapter the list it keeps in
 * courseList, so init must run before setData. setData refills that same list in place, and
 * bindData tells the adapter to redraw. The section reports itself empty when the user is logged
 * out or the list has no courses. Tapping an audio course opens an audio-story web page; tapping
 * any other course opens course detail and also logs an analytics event.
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
import com.zenrelin.ahaschool.util.ConfigInfoManager;
import com.zenrelin.ahaschool.util.EventAnalyticsUtil;
import com.zenrelin.ahaschool.view.adapter.GridMultiCourseListRecyclerAdapter;
import com.zenrelin.ahaschool.view.adapter.component.GridEquivalentSpaceItemDecoration;
import com.zenrelin.ahaschool.view.component.processor.BaseViewProcessor;
import com.zenrelin.ahaschool.view.widget.ModuleTitleLayout;

import java.util.ArrayList;
import java.util.List;

public class HomeStudyCollectProcessor extends BaseViewProcessor<List<CourseBean>> {

    private GridMultiCourseListRecyclerAdapter adapter;
    private List<CourseBean> courseList;

    public HomeStudyCollectProcessor(AhaschoolHost ahaschoolHost, View contentView) {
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
        // The decoration spaces the two columns evenly, using the large list divider dimension
        // converted to whole pixels.
        recyclerView.addItemDecoration(new GridEquivalentSpaceItemDecoration(2, (int) (ahaschoolHost.context.getResources().getDimension(R.dimen.list_item_divider_space_large)), false));
        courseList = new ArrayList<>();
        // The adapter holds this same list object, so later updates must change the list's
        // contents rather than assign a new list.
        adapter = new GridMultiCourseListRecyclerAdapter(courseList, (bean, position) -> onItemClick(bean));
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
        CommonPageExchange.goMyCollectListPage(ahaschoolHost);
    }

    private void onItemClick(CourseBean courseInfo) {
        // Courses without an id are ignored, because both the audio URL and the analytics event
        // are built from it.
        if (null == courseInfo || TextUtils.isEmpty(courseInfo.id)) {
            return;
        }
        if (courseInfo.isAudioCourse()) {
            CommonPageExchange.showWebView(ahaschoolHost, "", ConfigInfoManager.getInstance().getAudioStoryCourseUrl(courseInfo.id));
        } else {
            EventAnalyticsUtil.onEventStudyTabCollectCourseClick(ahaschoolHost.context.getApplicationContext(), courseInfo.id);
            CommonPageExchange.handleGoCourseDetail(ahaschoolHost, courseInfo);
        }
    }
}
