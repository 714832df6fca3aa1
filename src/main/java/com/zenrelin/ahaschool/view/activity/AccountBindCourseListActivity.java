/*
 * Lists the courses of one bound account, paged by a server cursor. initPageArguments reads
 * checkKey and userType. initView wires an auto-loading SwipeRecyclerView whose load-more
 * callback, like initData, calls loadData, which passes the stored cursor to the presenter.
 * getCourseListSuccessful treats an empty stored cursor as a first page and clears the list, then
 * stores the next cursor and tells the view whether more pages exist. A failure shows a full empty
 * view only when nothing is listed yet.
 */
package com.zenrelin.ahaschool.view.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.BaseMvpActivity;
import com.zenrelin.ahaschool.basic.util.CommonUtil;
import com.zenrelin.ahaschool.business.bean.CourseBean;
import com.zenrelin.ahaschool.business.response.CourseListResponse;
import com.zenrelin.ahaschool.framework.App;
import com.zenrelin.ahaschool.presenter.AccountBindCourseListPresenter;
import com.zenrelin.ahaschool.presenter.contract.AccountBindCourseListContract;
import com.zenrelin.ahaschool.view.adapter.CourseListAdapter;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:账号绑定 课程列表
 */
public class AccountBindCourseListActivity extends BaseMvpActivity<AccountBindCourseListPresenter> implements AccountBindCourseListContract.View {

    public static final String ARG_CHECK_KEY = "argCheckKey";
    public static final String ARG_USER_TYPE = "argUserType";
    private SwipeRecyclerView swipeRecyclerView;
    private CourseListAdapter adapter;
    private List<CourseBean> courseList;
    /**
     * Null or empty means the next request is for the first page; it is overwritten from each
     * successful response.
     */
    private String cursor;
    private String checkKey;
    private int userType;

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected void initPageArguments(Bundle pageArgument) {
        if (pageArgument != null) {
            checkKey = pageArgument.getString(ARG_CHECK_KEY);
            // If the key is absent, getInt yields 0.
            userType = pageArgument.getInt(ARG_USER_TYPE);
        }
    }

    @Override
    protected void savePageArguments(Bundle pageArgument) {
        if (pageArgument != null) {
            pageArgument.putString(ARG_CHECK_KEY, checkKey);
            pageArgument.putInt(ARG_USER_TYPE, userType);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        swipeRecyclerView = findViewById(R.id.recycler_view);
        // With auto load-more on, reaching the end of the list fires the listener set below, which
        // fetches the next page with the stored cursor.
        swipeRecyclerView.setAutoLoadMore(true);
        courseList = new ArrayList<>();
        adapter = new CourseListAdapter(this, courseList, null);
        swipeRecyclerView.setAdapter(adapter);
        swipeRecyclerView.setLoadMoreListener(() -> loadData());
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
    public void getCourseListSuccessful(CourseListResponse courseListResponse) {
        hideLoadingView();
        if (courseListResponse != null) {
            // The old cursor is checked before it is overwritten. For example, the first call with
            // a null cursor clears the list and stores the returned cursor "c1"; the next call
            // sends "c1" and its items are appended.
            if (TextUtils.isEmpty(cursor)) {
                this.courseList.clear();
            }
            this.cursor = courseListResponse.cursor;
            // More pages are reported only while the new cursor is non-empty; an empty cursor ends
            // paging.
            this.swipeRecyclerView.loadMoreFinish(false, !TextUtils.isEmpty(cursor));
            if (courseListResponse.data != null && !courseListResponse.data.isEmpty()) {
                this.courseList.addAll(courseListResponse.data);
            }
            adapter.notifyDataSetChanged();
            // An empty list after a successful load shows the empty-data view with the
            // my_qa_question_list_empty_data_des text.
            if (courseList.isEmpty()) {
                showEmptyDataView(R.drawable.common_empty_data_icon, R.string.my_qa_question_list_empty_data_des);
            } else {
                hideEmptyDataView();
            }
        }
    }

    @Override
    public void getCourseListFail(String error) {
        hideLoadingView();
        // With nothing listed, the failure fills the page, using the generic network text when the
        // error is empty. Otherwise it toasts and reports more data still available, so load-more
        // can retry.
        if (courseList.isEmpty()) {
            showEmptyDataView(R.drawable.common_empty_data_icon, TextUtils.isEmpty(error) ? getString(R.string.common_net_fail_tips) : error);
        } else {
            CommonUtil.showToast(App.getInstance().getApplicationContext(), error);
            this.swipeRecyclerView.loadMoreFinish(false, true);
        }
    }

    private void loadData() {
        // checkKey and userType stay fixed for the page; only the cursor changes between calls.
        presenter.getCourseList(checkKey, cursor, userType);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_account_bind_course_list;
    }
}
