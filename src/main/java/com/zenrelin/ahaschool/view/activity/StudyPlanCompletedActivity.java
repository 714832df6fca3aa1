/*
 * Fills a course list page by page from the presenter, keyed by a cursor that each successful
 * response replaces. initData empties the cursor and calls loadData; auto-load-more calls loadData
 * again with the cursor the last response left. Both callbacks edit courseList in place and notify
 * the adapter built on it, so initView, which creates them, has to run first.
 */
package com.zenrelin.ahaschool.view.activity;

import android.text.TextUtils;

import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.AhaschoolHost;
import com.zenrelin.ahaschool.base.BaseMvpActivity;
import com.zenrelin.ahaschool.basic.util.CommonUtil;
import com.zenrelin.ahaschool.business.bean.CourseBean;
import com.zenrelin.ahaschool.business.response.CourseListResponse;
import com.zenrelin.ahaschool.framework.App;
import com.zenrelin.ahaschool.presenter.StudyPlanCompletedPresenter;
import com.zenrelin.ahaschool.presenter.contract.StudyPlanCompletedContract;
import com.zenrelin.ahaschool.util.CommonPageExchange;
import com.zenrelin.ahaschool.view.adapter.StudyPlanCompletedAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The study plan courses the child has finished, paged by cursor.
 */
public class StudyPlanCompletedActivity extends BaseMvpActivity<StudyPlanCompletedPresenter> implements StudyPlanCompletedContract.View {

    private SwipeRecyclerView swipeRecyclerView;
    private StudyPlanCompletedAdapter adapter;
    /**
     * Handed to the adapter in initView and only cleared or appended afterwards, never reassigned.
     */
    private List<CourseBean> courseList;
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
        return R.layout.activity_study_plan_completed;
    }


    @Override
    protected void initView() {
        super.initView();
        swipeRecyclerView = findViewById(R.id.recycler_view);
        swipeRecyclerView.setAutoLoadMore(true);
        courseList = new ArrayList<>();
        adapter = new StudyPlanCompletedAdapter(this, courseList, (course, position) -> onCourseClick(course));
        swipeRecyclerView.setAdapter(adapter);
        swipeRecyclerView.setLoadMoreListener(this::loadData);
    }

    @Override
    protected void initData() {
        super.initData();
        showLoadingView();
        cursor = "";
        loadData();
    }

    @Override
    public void onReloadData() {
        super.onReloadData();
        initData();
    }

    @Override
    public void getStudyPlanCompletedListSuccessful(CourseListResponse response) {
        hideLoadingView();
        if (response == null) {
            return;
        }
        // cursor still holds the value this request was sent with, so an empty one means a first
        // page and the old rows go.
        if (TextUtils.isEmpty(cursor)) {
            courseList.clear();
        }
        cursor = response.cursor;
        // A null or empty cursor in the response reports no further pages: a response without a
        // cursor gives loadMoreFinish(false, false).
        swipeRecyclerView.loadMoreFinish(false, !TextUtils.isEmpty(cursor));
        if (response.data != null && !response.data.isEmpty()) {
            courseList.addAll(response.data);
        }
        adapter.notifyDataSetChanged();
        // The empty view depends on the whole list, so an empty later page after 15 courses keeps
        // them shown.
        if (courseList.isEmpty()) {
            showEmptyDataView(R.drawable.common_no_course_icon, R.string.study_plan_completed_empty_data_des);
        } else {
            hideEmptyDataView();
        }
    }

    @Override
    public void getStudyPlanCompletedListFail(String errorMessage) {
        hideLoadingView();
        // With nothing shown the failure takes the page; otherwise a toast appears and the loaded
        // courses stay.
        if (courseList.isEmpty()) {
            showEmptyDataView(R.drawable.common_no_net_icon, TextUtils.isEmpty(errorMessage) ? getString(R.string.common_net_fail_tips) : errorMessage);
        } else {
            // Keeps more pages reported, so the next load-more sends the same, unchanged cursor.
            swipeRecyclerView.loadMoreFinish(false, true);
            CommonUtil.showToast(App.getInstance().getApplicationContext(), errorMessage);
        }
    }

    private void loadData() {
        presenter.getStudyPlanCompletedList(cursor);
    }

    private void onCourseClick(CourseBean course) {
        // Courses without an id are ignored; the whole bean goes to the detail page.
        if (course == null || TextUtils.isEmpty(course.id)) {
            return;
        }
        CommonPageExchange.handleGoCourseDetail(new AhaschoolHost(this), course);
    }
}
