/*
 * Abstract activity base that shows a course list under a collapsing image header, while
 * subclasses decide how data is fetched and what a tap does. initView sets up the list and the
 * header once. initData and onReloadData show the full-screen loading view and then call loadData;
 * pull-to-refresh calls loadData directly. Every request ends in getCourseListSuccessful or
 * getCourseListFail, which stop both loading indicators and choose between the list, an empty view
 * and an error.
 */
package com.zenrelin.ahaschool.base;

import androidx.constraintlayout.widget.ConstraintLayout;
import com.google.android.material.appbar.AppBarLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.business.bean.CourseBean;
import com.zenrelin.ahaschool.business.bean.RecommendInfoBean;
import com.zenrelin.ahaschool.presenter.contract.CourseListExtraContract;
import com.zenrelin.ahaschool.basic.util.CommonUtil;
import com.zenrelin.ahaschool.util.PictureUtil;
import com.zenrelin.ahaschool.view.adapter.CourseListAdapter;
import com.zenrelin.ahaschool.view.adapter.component.LinearLastItemSpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseCourseListExtraActivity<T extends BasePresenter> extends BaseMvpActivity<T>
        implements CourseListExtraContract.View {

    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Created once in initRecyclerView and handed to the adapter. It is cleared and refilled but
     * never reassigned, so the adapter keeps showing it after notifyDataSetChanged.
     */
    private List<CourseBean> dataSet;
    private CourseListAdapter adapter;

    /**
     * Read only once, when initView builds the adapter, so an override must already return its
     * final answer by then.
     */
    protected boolean showRank() {
        return false;
    }

    /**
     * Runs for first loads, reloads and pull-to-refresh. It has to end in one of the two
     * callbacks, because only they clear the loading view and the refresh spinner.
     */
    protected abstract void loadData();

    protected abstract void onCourseItemClick(CourseBean courseBean);

    @Override
    protected void initView() {
        super.initView();
        initRecyclerView();
        initParallaxHeader();
    }

    @Override
    protected void initData() {
        showLoadingView();
        loadData();
    }

    @Override
    public void onReloadData() {
        initData();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_course_list_extra;
    }

    @Override
    public void getCourseListSuccessful(List<CourseBean> objectList, RecommendInfoBean recommendInfoBean) {
        hideLoadingView();
        swipeRefreshLayout.setRefreshing(false);
        if (recommendInfoBean != null) {
            PictureUtil.loadNetPictureToImageView((ImageView) findViewById(R.id.iv_course_list_extra_header_image), recommendInfoBean.pic_url, "1");
        }
        // A null or empty result leaves the earlier items in place. With five courses shown, an
        // empty refresh keeps all five and hides the empty view, which appears only if nothing was
        // ever loaded.
        if (objectList != null && !objectList.isEmpty()) {
            dataSet.clear();
            dataSet.addAll(objectList);
        }
        adapter.notifyDataSetChanged();
        if (dataSet.isEmpty()) {
            showEmptyDataView(R.drawable.common_empty_data_icon, R.string.common_empty_data_tips);
        } else {
            hideEmptyDataView();
        }
    }

    @Override
    public void getCourseListFail(String errMsg) {
        hideLoadingView();
        swipeRefreshLayout.setRefreshing(false);
        // With nothing loaded, the failure fills the screen, falling back to the default text when
        // errMsg is empty. Otherwise the list stays and only a toast appears.
        if (dataSet.isEmpty()) {
            showEmptyDataView(R.drawable.common_no_net_icon, TextUtils.isEmpty(errMsg) ? getString(R.string.common_net_fail_tips) : errMsg);
        } else {
            CommonUtil.showToast(errMsg);
        }
    }

    private void initRecyclerView() {
        dataSet = new ArrayList<>();
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.addItemDecoration(new LinearLastItemSpaceItemDecoration((int) getResources().getDimension(R.dimen.list_item_divider_space_large)));
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new CourseListAdapter(this, dataSet, showRank(), (courseBean, position) -> onCourseItemClick(courseBean));
        recyclerView.setAdapter(adapter);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.primary_blue);
        // Refresh skips showLoadingView, so only the swipe spinner is visible.
        swipeRefreshLayout.setOnRefreshListener(this::loadData);
    }

    private void initParallaxHeader() {
        useImmersionStatusBarTheme();
        float toolBarHeight = getResources().getDimension(R.dimen.tool_bar_height);
        int statusBarHeight = getStatusBarHeight();
        ((ConstraintLayout.LayoutParams) findViewById(R.id.fl_course_list_extra_tool_bar_container).getLayoutParams()).topMargin = statusBarHeight;
        float headerMinimumHeight = toolBarHeight + statusBarHeight;
        findViewById(R.id.cl_course_list_extra_header_container).setMinimumHeight((int) headerMinimumHeight);
        View headerImageView = findViewById(R.id.v_cl_course_list_extra_header_placeholder);
        View headerImageOverlay = findViewById(R.id.iv_course_list_extra_header_image_overlay);
        View toolBarBack = findViewById(R.id.iv_course_list_extra_tool_bar_back);
        toolBarBack.setOnClickListener(view -> finish());
        // Fade in the overlay and back button as the header collapses
        ((AppBarLayout) findViewById(R.id.app_bar_layout)).addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
            // verticalOffset is 0 when the header is expanded and goes negative as it collapses.
            // Dividing by the distance from the placeholder height down to the minimum height maps
            // it to 0 to 1. For example, a 600px placeholder and a 210px minimum give a 390px
            // range, so offset -195 yields 0.5. Anything above 1 is clamped.
            float alpha = Math.abs(verticalOffset) / (headerImageView.getHeight() - headerMinimumHeight);
            alpha = alpha > 1 ? 1 : alpha;
            headerImageOverlay.setAlpha(alpha);
            toolBarBack.setAlpha(alpha);
            // In that example, the icons turn dark once alpha reaches 0.7, at 273px of offset.
            setStatusBarIconThemeMode(alpha >= 0.7f ? STATUS_BAR_ICON_THEME_MODE_BLACK : STATUS_BAR_ICON_THEME_MODE_WHITE, true);
        });
    }
}
