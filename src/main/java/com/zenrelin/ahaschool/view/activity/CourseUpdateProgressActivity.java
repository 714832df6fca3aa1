/*
 * Fills a list page by page from the presenter, using a cursor that each successful response
 * replaces. initData empties the cursor and calls loadData, and auto-load-more calls loadData
 * again with the cursor the last response left; results come back through the two callbacks, which
 * edit dataSet in place and notify the adapter. initView creates the list, adapter and view the
 * callbacks use, so it has to run first.
 */
package com.zenrelin.ahaschool.view.activity;

import android.text.TextUtils;

import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.AhaschoolHost;
import com.zenrelin.ahaschool.base.BaseMvpActivity;
import com.zenrelin.ahaschool.basic.util.CommonUtil;
import com.zenrelin.ahaschool.business.bean.CourseUpdateProgressBean;
import com.zenrelin.ahaschool.business.bean.CourseUpdateRoomBean;
import com.zenrelin.ahaschool.business.response.CourseUpdateProgressResponse;
import com.zenrelin.ahaschool.framework.App;
import com.zenrelin.ahaschool.presenter.CourseUpdateProgressPresenter;
import com.zenrelin.ahaschool.presenter.contract.CourseUpdateProgressContract;
import com.zenrelin.ahaschool.util.CommonPageExchange;
import com.zenrelin.ahaschool.view.adapter.CourseUpdateProgressRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Timeline of the lessons added to the user's courses, paged by cursor. Tapping a lesson enters its
 * room.
 */
public class CourseUpdateProgressActivity extends BaseMvpActivity<CourseUpdateProgressPresenter> implements CourseUpdateProgressContract.View {

    private SwipeRecyclerView swipeRecyclerView;
    private CourseUpdateProgressRecyclerAdapter adapter;
    /**
     * Created once in initView and handed to the adapter; after that it is only cleared and
     * appended in place, never reassigned.
     */
    private List<CourseUpdateProgressBean> dataSet;
    /**
     * Cursor of the next page; empty means the next response is a first page.
     */
    private String cursor;

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_course_update_progress;
    }


    @Override
    protected void initView() {
        super.initView();
        swipeRecyclerView = findViewById(R.id.recycler_view);
        swipeRecyclerView.setAutoLoadMore(true);
        dataSet = new ArrayList<>();
        adapter = new CourseUpdateProgressRecyclerAdapter(this, dataSet, (room, position) -> onRoomClick(room));
        swipeRecyclerView.setAdapter(adapter);
        // Load-more reuses the stored cursor, so the request asks for the page after the last one
        // received.
        swipeRecyclerView.setLoadMoreListener(this::loadData);
    }

    @Override
    protected void initData() {
        super.initData();
        showLoadingView();
        // An empty cursor makes the next success clear the list, so a reload with 20 rows shown
        // replaces them instead of appending.
        cursor = "";
        loadData();
    }

    @Override
    public void onReloadData() {
        super.onReloadData();
        initData();
    }

    @Override
    public void getCourseUpdateProgressSuccessful(CourseUpdateProgressResponse response) {
        hideLoadingView();
        if (response == null) {
            return;
        }
        // Still the cursor the request was sent with, so an empty one replaces the list.
        if (TextUtils.isEmpty(cursor)) {
            dataSet.clear();
        }
        // A null or empty cursor from the response marks the last page, and the next line reports
        // no more pages.
        cursor = response.cursor;
        swipeRecyclerView.loadMoreFinish(false, !TextUtils.isEmpty(cursor));
        if (response.data != null && !response.data.isEmpty()) {
            dataSet.addAll(response.data);
        }
        adapter.notifyDataSetChanged();
        // Emptiness is judged on the whole list: a later page with no rows after 10 loaded still
        // leaves the list shown.
        if (dataSet.isEmpty()) {
            showEmptyDataView(R.drawable.common_empty_data_icon, R.string.course_update_progress_empty_data_des);
        } else {
            hideEmptyDataView();
        }
    }

    @Override
    public void getCourseUpdateProgressFail(String errorMessage) {
        hideLoadingView();
        // Nothing shown yet: the failure takes the page. Otherwise a toast keeps the loaded days.
        if (dataSet.isEmpty()) {
            showEmptyDataView(R.drawable.common_no_net_icon, TextUtils.isEmpty(errorMessage) ? getString(R.string.common_net_fail_tips) : errorMessage);
        } else {
            // Reports more pages still available; since cursor is unchanged, a later load-more
            // sends the same cursor again.
            swipeRecyclerView.loadMoreFinish(false, true);
            CommonUtil.showToast(App.getInstance().getApplicationContext(), errorMessage);
        }
    }

    private void loadData() {
        presenter.getCourseUpdateProgress(cursor);
    }

    private void onRoomClick(CourseUpdateRoomBean room) {
        // Only room_no is checked; video_group_id is passed on as it is.
        if (room == null || TextUtils.isEmpty(room.room_no)) {
            return;
        }
        CommonPageExchange.enterRoom(new AhaschoolHost(this), room.room_no, room.video_group_id);
    }
}
