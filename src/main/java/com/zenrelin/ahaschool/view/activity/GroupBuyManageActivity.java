/*
 * Shows the user's group-buy courses in a list with pull-to-refresh and cursor-based paging. Both
 * refresh and first load clear the cursor; load-more sends the cursor from the last response. The
 * success callback clears the list only when the request was made with an empty cursor. Tapping a
 * row opens the group-buy detail page for that row's id.
 */
package com.zenrelin.ahaschool.view.activity;

import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.AhaschoolHost;
import com.zenrelin.ahaschool.base.BaseMvpActivity;
import com.zenrelin.ahaschool.basic.util.CommonUtil;
import com.zenrelin.ahaschool.business.bean.UserGroupBuysBean;
import com.zenrelin.ahaschool.business.response.UserGroupBuyResponse;
import com.zenrelin.ahaschool.framework.App;
import com.zenrelin.ahaschool.presenter.GroupCoursePresenter;
import com.zenrelin.ahaschool.presenter.contract.GroupCourseManageContract;
import com.zenrelin.ahaschool.util.CommonPageExchange;
import com.zenrelin.ahaschool.view.adapter.GroupCourseRecyclerAdapter;
import com.zenrelin.ahaschool.view.adapter.component.LinearSpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 拼课管理界面
 */
public class GroupBuyManageActivity extends BaseMvpActivity<GroupCoursePresenter> implements GroupCourseManageContract.View {

    private UltimateRecyclerView recyclerView;
    private GroupCourseRecyclerAdapter adapter;
    private List<UserGroupBuysBean> dataSet;
    /**
     * Paging token from the last response. An empty string means the next success replaces the
     * list, and it is also used to switch load-more off when the server returns none.
     */
    private String cursor;

    @Override
    public void onReloadData() {
        super.onReloadData();
        initData();
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected void initView() {
        super.initView();
        dataSet = new ArrayList<>();
        recyclerView = findViewById(R.id.rv_group_course);
        // The adapter shares dataSet with this activity, so changes here appear after
        // notifyDataSetChanged.
        adapter = new GroupCourseRecyclerAdapter(this, dataSet, (bean, position) -> {
            progressPageChange(bean);
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        recyclerView.setEmptyView(R.layout.view_empty_data, R.layout.view_empty_data);
        // With no item animator, notifyDataSetChanged redraws rows without change animations.
        recyclerView.setItemAnimator(null);
        recyclerView.addItemDecoration(new LinearSpaceItemDecoration((int) getResources().getDimension(R.dimen.list_item_divider_space)));
        recyclerView.reenableLoadmore();
        recyclerView.setDefaultOnRefreshListener(() -> {
            loadData();
        });
        // Sends whatever cursor the last response gave, so each load-more fetches the page after
        // the current one.
        recyclerView.setOnLoadMoreListener((itemsCount, maxLastVisiblePosition) -> {
            presenter.getCourseList(cursor);
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        super.initData();
        showLoadingView();
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the adapter's timer so it does not keep running after the page closes.
        adapter.cancelTimer();
        dataSet.clear();
        dataSet = null;
    }

    @Override
    protected String getPageVariable() {
        return "购买-拼课管理";
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_group_course_manage;
    }

    private void loadData() {
        // Resetting the cursor makes the next success replace the list instead of appending.
        cursor = "";
        presenter.getCourseList(cursor);
    }

    /**
     * 获取课程列表成功回调
     *
     * @param response
     */
    @Override
    public void getCourseListSuccessful(UserGroupBuyResponse response) {
        hideLoadingView();
        recyclerView.setRefreshing(false);
        if (response != null) {
            // Example: a first load with cursor "" returns cursor "abc" and 10 items. The list is
            // cleared, 10 items are added and load-more is on. A load-more with "abc" then returns
            // "" and 3 items, giving 13 items with load-more off.
            if (TextUtils.isEmpty(cursor)) {
                dataSet.clear();
            }
            cursor = response.cursor;
            if (TextUtils.isEmpty(cursor)) {
                recyclerView.disableLoadmore();
            } else {
                recyclerView.reenableLoadmore();
            }
            if (response.data != null && !response.data.isEmpty()) {
                dataSet.addAll(response.data);
            }
            adapter.notifyDataSetChanged();

            // Empty or null page data leaves the list unchanged, and the empty view shows only
            // when nothing at all is listed.
            if (dataSet.isEmpty()) {
                showEmptyDataView(R.drawable.common_empty_data_icon, R.string.common_empty_data_tips);
            } else {
                hideEmptyDataView();
            }
        }
    }

    /**
     * 获取课程列表失败回调
     *
     * @param message
     */
    @Override
    public void getCourseListFail(String message) {
        recyclerView.setRefreshing(false);
        hideLoadingView();
        // The no-network view replaces an empty list. Data already shown stays, with only a toast.
        if (dataSet.isEmpty()) {
            showEmptyDataView(R.drawable.common_no_net_icon, message);
        } else {
            CommonUtil.showToast(App.getInstance().getApplicationContext(), message);
        }
    }

    /**
     * 跳转拼课详情界面
     *
     * @param bean
     */
    private void progressPageChange(UserGroupBuysBean bean) {
        // The numeric id is turned into text before the emptiness check and before navigation.
        if (bean != null && !TextUtils.isEmpty(String.valueOf(bean.groupbuy_id))) {
            CommonPageExchange.goGroupBuyDetailPage(new AhaschoolHost(this), String.valueOf(bean.groupbuy_id));
        }
    }
}
