/*
 * Shows a paged list of recently studied courses that loads more as the user scrolls. The cursor
 * field carries the paging token: an empty cursor asks for the first page, and each successful
 * response replaces it with the next token. loadData sends the current cursor to the presenter,
 * and the result returns through getCourseListSuccessful or getCourseListFail, which add to the
 * shared list, refresh the adapter and switch between the list, the empty view and a toast.
 * Tapping an item logs an event and opens the course detail.
 */
package com.zenrelin.ahaschool.view.activity;

import android.text.TextUtils;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.AhaschoolHost;
import com.zenrelin.ahaschool.base.BaseMvpActivity;
import com.zenrelin.ahaschool.basic.util.CommonUtil;
import com.zenrelin.ahaschool.business.bean.CourseBean;
import com.zenrelin.ahaschool.business.bean.RecentStudyCourseBean;
import com.zenrelin.ahaschool.business.response.RecentStudyCourseListResponse;
import com.zenrelin.ahaschool.framework.App;
import com.zenrelin.ahaschool.presenter.RecentStudyCourseListPresenter;
import com.zenrelin.ahaschool.presenter.contract.RecentStudyCourseListContract;
import com.zenrelin.ahaschool.util.CommonPageExchange;
import com.zenrelin.ahaschool.util.EventAnalyticsUtil;
import com.zenrelin.ahaschool.view.adapter.RecentStudyCourseListRecyclerAdapter;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class RecentStudyCourseListActivity extends BaseMvpActivity<RecentStudyCourseListPresenter> implements RecentStudyCourseListContract.View {
    private SwipeRecyclerView swipeRecyclerView;
    private List<RecentStudyCourseBean> courseList;
    private RecentStudyCourseListRecyclerAdapter adapter;
    /**
     * Empty means the next request fetches the first page; after a response it holds the returned
     * token, and an empty token means there are no more pages.
     */
    private String cursor;

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_recent_study_course_list;
    }

    @Override
    protected String getPageVariable() {
        return "学习-最近学习页";
    }

    @Override
    protected void initView() {
        super.initView();
        swipeRecyclerView = findViewById(R.id.recycler_view);
        swipeRecyclerView.setAutoLoadMore(true);

        courseList = new ArrayList<>();
        // The adapter holds the same list object, so changes to courseList show after
        // notifyDataSetChanged; the click position is ignored.
        adapter = new RecentStudyCourseListRecyclerAdapter(this, courseList, (itemBean, position) -> onItemClick(itemBean));
        swipeRecyclerView.setAdapter(adapter);
        // Each load-more call asks for the page after the current cursor.
        swipeRecyclerView.setLoadMoreListener(this::loadData);
    }

    @Override
    protected void initData() {
        super.initData();
        showLoadingView();
        loadData();
    }

    @Override
    public void onReloadData() {
        super.onReloadData();
        initData();
    }

    @Override
    public void getCourseListSuccessful(RecentStudyCourseListResponse responseBean) {
        hideLoadingView();
        if (responseBean != null) {
            // Checked before cursor is overwritten: an empty cursor means this response is a first
            // page, so older items are dropped first.
            if (TextUtils.isEmpty(cursor)) {
                courseList.clear();
            }
            cursor = responseBean.cursor;
            // Reports more pages to load only when the new cursor is non-empty.
            swipeRecyclerView.loadMoreFinish(false, !TextUtils.isEmpty(cursor));
            if (responseBean.data != null && !responseBean.data.isEmpty()) {
                courseList.addAll(responseBean.data);
                // Formatting runs over the whole list, not just the items just added.
                presenter.formatCourseList(courseList);
            }
            adapter.notifyDataSetChanged();
            // A null response only hides the loading view; the list and empty view stay as they
            // were.
            if (courseList.isEmpty()) {
                showEmptyDataView(R.drawable.common_empty_data_icon, R.string.my_qa_question_list_empty_data_des);
            } else {
                hideEmptyDataView();
            }
        }
    }

    @Override
    public void getCourseListFail(String desc) {
        hideLoadingView();
        // With nothing shown, the failure becomes a full empty view using desc or a generic
        // network message; with items shown, a toast appears and load-more reports more data so
        // scrolling tries again.
        if (courseList.isEmpty()) {
            showEmptyDataView(R.drawable.common_empty_data_icon, TextUtils.isEmpty(desc) ? getString(R.string.common_net_fail_tips) : desc);
        } else {
            CommonUtil.showToast(App.getInstance().getApplicationContext(), desc);
            swipeRecyclerView.loadMoreFinish(false, true);
        }
    }

    private void loadData() {
        presenter.getCourseList(cursor);
    }

    private void onItemClick(CourseBean itemBean) {
        // Items without an id are ignored, so no event is logged and no page opens.
        if (itemBean == null || TextUtils.isEmpty(itemBean.id)) {
            return;
        }
        EventAnalyticsUtil.onEventRecentStudy(getApplicationContext(), itemBean.id);
        CommonPageExchange.handleGoCourseDetail(new AhaschoolHost(this), itemBean);
    }

    @Override
    protected boolean isAllowShowAudioFloating() {
        return true;
    }
}
