/*
 * Lists the assignments of a video group with cursor-based paging, and tapping one opens its url
 * in a web view. An empty cursor means the first page: pull-to-refresh resets it, and a success
 * that arrives while it is empty clears dataSet before appending. The cursor returned by the
 * server is stored for the next load-more request, and an empty one turns load-more off. On
 * failure, an empty list gets the full-page error view and a non-empty list keeps its rows and
 * shows a toast.
 */
package com.zenrelin.ahaschool.view.activity;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.AhaschoolHost;
import com.zenrelin.ahaschool.base.BaseMvpActivity;
import com.zenrelin.ahaschool.basic.util.CommonUtil;
import com.zenrelin.ahaschool.business.bean.AssignmentListBean;
import com.zenrelin.ahaschool.business.response.AssignmentListResponse;
import com.zenrelin.ahaschool.framework.App;
import com.zenrelin.ahaschool.presenter.AssignmentListPresenter;
import com.zenrelin.ahaschool.presenter.contract.AssignmentListContract;
import com.zenrelin.ahaschool.util.CommonPageExchange;
import com.zenrelin.ahaschool.view.adapter.AssignmentListRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class AssignmentListActivity extends BaseMvpActivity<AssignmentListPresenter> implements AssignmentListContract.View {
    public static final String ARG_VIDEO_GROUP_ID = "argVideoGroupId";
    private String groupId;
    /**
     * Empty means the next request fetches the first page and the response replaces the list
     * instead of extending it.
     */
    private String cursor = "";
    private AssignmentListRecyclerAdapter recyclerAdapter;
    private List<AssignmentListBean> dataSet;
    private UltimateRecyclerView recyclerView;

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected void initPageArguments(Bundle bundle) {
        super.initPageArguments(bundle);
        if (bundle != null) {
            groupId = bundle.getString(ARG_VIDEO_GROUP_ID);
        }
    }

    @Override
    protected void savePageArguments(Bundle bundle) {
        super.savePageArguments(bundle);
        if (bundle != null) {
            bundle.putString(ARG_VIDEO_GROUP_ID, groupId);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_assignment_list;
    }

    @Override
    protected void initView() {
        super.initView();
        recyclerView = findViewById(R.id.ultimate_recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        dataSet = new ArrayList<>();
        recyclerAdapter = new AssignmentListRecyclerAdapter(this, dataSet, (assignmentListBean, position) -> {
            if (assignmentListBean != null) {
                CommonPageExchange.showWebView(new AhaschoolHost(this), "", assignmentListBean.url);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(recyclerAdapter);
        recyclerView.setEmptyView(R.layout.view_empty_data, R.layout.view_empty_data);
        // Load-more stays off until a response brings back a non-empty cursor.
        recyclerView.disableLoadmore();
        recyclerView.setDefaultOnRefreshListener(() -> {
            cursor = "";
            presenter.getAssignmentList(groupId, cursor);
        });
        recyclerView.enableDefaultSwipeRefresh(true);
        recyclerView.setOnLoadMoreListener((itemsCount, maxLastVisiblePosition) -> presenter.getAssignmentList(groupId, cursor));
    }

    @Override
    protected void initData() {
        super.initData();
        showLoadingView();
        presenter.getAssignmentList(groupId, cursor);
    }

    @Override
    public void onReloadData() {
        super.onReloadData();
        initData();
    }

    @Override
    public void getAssignmentListSuccessful(AssignmentListResponse response) {
        hideLoadingView();
        // Checked before the cursor is overwritten, so it reflects the request that produced this
        // response. For example, a refresh sends "" and the list is cleared; if the response
        // cursor is "c1", the next load-more sends "c1" and its rows are appended.
        if(TextUtils.isEmpty(cursor)){
            dataSet.clear();
        }
        cursor = response.cursor;
        if(TextUtils.isEmpty(cursor)) {
            recyclerView.disableLoadmore();
        } else {
            recyclerView.reenableLoadmore();
        }
        recyclerView.setRefreshing(false);
        // The rows are appended after the clear, so a first page replaces the old rows and any
        // later page adds to them.
        dataSet.addAll(response.data);
        recyclerAdapter.notifyDataSetChanged();
        if (dataSet.isEmpty()) {
            showEmptyDataView(R.drawable.common_empty_data_icon, R.string.assignment_list_empty_data_tips);
        } else {
            hideEmptyDataView();
        }
    }

    @Override
    public void getAssignmentListFail(String errorMsg) {
        hideLoadingView();
        if (recyclerView != null) {
            recyclerView.setRefreshing(false);
        }
        // With nothing on screen the error fills the page; otherwise the rows stay, a toast shows
        // the message and the empty view is hidden.
        if (dataSet.isEmpty()) {
            showEmptyDataView(R.drawable.common_no_net_icon, errorMsg);
        } else {
            CommonUtil.showToast(App.getInstance().getApplicationContext(), errorMsg);
            hideEmptyDataView();
        }
    }
}
