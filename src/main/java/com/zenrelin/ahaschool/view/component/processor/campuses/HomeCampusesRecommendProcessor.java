/*
 * Shows recommended courses in a two-column grid and sends each tap to the right course page. init
 * creates data as the list the grid adapter reads, setData refills that list in place, and
 * bindData notifies the adapter. Getting a new batch is left to the listener. showLoadingView and
 * hideLoadingView turn the progress view and the change button on and off around that request.
 * Both use views found in init, so they only work after it.
 */
package com.zenrelin.ahaschool.view.component.processor.campuses;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.AhaschoolHost;
import com.zenrelin.ahaschool.business.bean.CourseBean;
import com.zenrelin.ahaschool.util.CommonPageExchange;
import com.zenrelin.ahaschool.util.ConfigInfoManager;
import com.zenrelin.ahaschool.util.EventAnalyticsUtil;
import com.zenrelin.ahaschool.view.adapter.GridMultiCourseListRecyclerAdapter;
import com.zenrelin.ahaschool.view.adapter.component.GridEquivalentSpaceItemDecoration;
import com.zenrelin.ahaschool.view.component.processor.BaseViewProcessor;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 精选页猜你喜欢, data 类型 List<CourseBean>. "Change a batch" asks the listener for new
 * courses, which come back through process.
 */
public class HomeCampusesRecommendProcessor extends BaseViewProcessor<List<CourseBean>> {

    private GridMultiCourseListRecyclerAdapter adapter;
    private View changeButton;
    private View loadingView;
    /**
     * May be null, which the click handler checks before calling it.
     */
    private OnChangeRecommendCourseListener listener;

    public interface OnChangeRecommendCourseListener {
        void onChangeRecommendCourse();
    }

    public HomeCampusesRecommendProcessor(AhaschoolHost ahaschoolHost, View contentView, OnChangeRecommendCourseListener listener) {
        super(ahaschoolHost, contentView);
        this.listener = listener;
    }

    @Override
    protected void init() {
        loadingView = contentView.findViewById(R.id.pb_home_campuses_recommend_loading);
        changeButton = contentView.findViewById(R.id.tv_home_campuses_recommend_change);
        changeButton.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            // listener is assigned after the super constructor, so it is read at click time.
            if (listener != null) {
                listener.onChangeRecommendCourse();
            }
        });
        RecyclerView recyclerView = contentView.findViewById(R.id.recycler_view);
        recyclerView.setNestedScrollingEnabled(false);
        // The spacing rule is set for the same two columns the grid adapter lays out.
        recyclerView.addItemDecoration(new GridEquivalentSpaceItemDecoration(2, (int) (ahaschoolHost.context.getResources().getDimension(R.dimen.list_item_divider_space_large)), false));
        // The adapter keeps this list instance; setData refills it in place.
        data = new ArrayList<>();
        // The item position is dropped; only the bean decides which page opens.
        adapter = new GridMultiCourseListRecyclerAdapter(data, (bean, position) -> onItemClick(bean));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void setData(List<CourseBean> data) {
        // this.data is the list made in init, so setData must come after init. Clearing first
        // means a null argument empties the grid instead of keeping the old batch.
        this.data.clear();
        if (data != null) {
            this.data.addAll(data);
        }
    }

    @Override
    protected boolean isDataEmpty() {
        // After init data is never null, so in practice this is only the empty check.
        return data == null || data.isEmpty();
    }

    @Override
    protected void bindData() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * While new courses load the change button is disabled and the progress shows.
     */
    public void showLoadingView() {
        // Each visibility change is also reported to VdsAgent right after it is applied, here and
        // in hideLoadingView.
        loadingView.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(loadingView, View.VISIBLE);
        // Disabling the button stops a second request from being started while one is loading.
        changeButton.setEnabled(false);
    }

    /**
     * The change button stays disabled until this runs after a showLoadingView.
     */
    public void hideLoadingView() {
        loadingView.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(loadingView, View.GONE);
        changeButton.setEnabled(true);
    }

    private void onItemClick(CourseBean courseBean) {
        // Courses without an id are ignored, since every target page is opened by id.
        if (courseBean == null || TextUtils.isEmpty(courseBean.id)) {
            return;
        }
        EventAnalyticsUtil.onEventFeaturedRecommendCourseClick(ahaschoolHost.context.getApplicationContext(), courseBean.id);
        // Audio courses open their story page; others the class page when owned, else the detail
        // page with source "app_growth".
        if (courseBean.isAudioCourse()) {
            CommonPageExchange.showWebView(ahaschoolHost, "", ConfigInfoManager.getInstance().getAudioStoryCourseUrl(courseBean.id));
        } else if (courseBean.hasPermission()) {
            CommonPageExchange.goAttendClassPage(ahaschoolHost, courseBean.id);
        } else {
            CommonPageExchange.goCourseDetailPage(ahaschoolHost, courseBean.id, null, "app_growth");
        }
    }
}
