/*
 * Lists the user's own Q&A questions in a pull-to-refresh list, sorted by one of two sort ids the
 * user picks from a dialog opened by the toolbar's right text. initData runs on first load, on
 * reload and on each new intent. It shows the loading view and calls loadData, which asks the
 * injected presenter for the list from an empty cursor. The presenter answers through the two
 * contract callbacks. They fill the shared dataSet that the adapter was built with, and switch
 * between the list and an empty-state view. Tapping a row opens that question's room.
 */
package com.zenrelin.ahaschool.view.activity;

import android.content.Intent;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.AhaschoolHost;
import com.zenrelin.ahaschool.base.BaseMvpActivity;
import com.zenrelin.ahaschool.basic.util.CommonUtil;
import com.zenrelin.ahaschool.business.bean.QaQuestionBean;
import com.zenrelin.ahaschool.business.response.QaQuestionListResponse;
import com.zenrelin.ahaschool.framework.App;
import com.zenrelin.ahaschool.listener.OnRecyclerViewItemTouchListener;
import com.zenrelin.ahaschool.presenter.MyQaQuestionListPresenter;
import com.zenrelin.ahaschool.presenter.contract.MyQaQuestionListContract;
import com.zenrelin.ahaschool.util.CommonPageExchange;
import com.zenrelin.ahaschool.view.adapter.QaQuestionListRecyclerAdapter;
import com.zenrelin.ahaschool.view.adapter.component.LinearLastItemSpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class MyQaQuestionListActivity extends BaseMvpActivity<MyQaQuestionListPresenter> implements MyQaQuestionListContract.View {
    private SwipeRefreshLayout swipeRefreshLayout;
    private QaQuestionListRecyclerAdapter recyclerAdapter;
    private List<QaQuestionBean> dataSet;
    /**
     * Paging cursor sent with each request. An empty value marks the next response as a first
     * page, so the success callback clears dataSet before appending.
     */
    private String cursor = "";
    // 排序方式
    private String[] sortItemIds = new String[]{"1", "3"};
    // 当前的排序方式
    private String currentSort = sortItemIds[0];

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_qa_question_list;
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected String getPageVariable() {
        return "学习-我的问答";
    }

    @Override
    protected void initView() {
        super.initView();
        getToolBar().setOnRightTextClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            showSortDialog();
        });
        initRecyclerView();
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
    @Instrumented
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        initData();
    }

    @Override
    public void getMyQaQuestionListSuccessful(QaQuestionListResponse qaQuestionListResponse) {
        // Both spinners are stopped before the null check, so a null response still ends the
        // loading state.
        hideLoadingView();
        swipeRefreshLayout.setRefreshing(false);
        if (qaQuestionListResponse == null) {
            return;
        }
        // Read before the next line overwrites it, so this is the cursor sent with this request.
        // An empty one means old rows are replaced rather than extended.
        if (TextUtils.isEmpty(cursor)) {
            dataSet.clear();
        }
        cursor = qaQuestionListResponse.cursor;
        if (qaQuestionListResponse.data != null && !qaQuestionListResponse.data.isEmpty()) {
            dataSet.addAll(qaQuestionListResponse.data);
        }
        // Full refresh, since rows may have been cleared and appended in the same pass.
        recyclerAdapter.notifyDataSetChanged();
        if (dataSet.isEmpty()) {
            showEmptyDataView(R.drawable.common_empty_data_icon, R.string.my_qa_question_list_empty_data_des);
        } else {
            hideEmptyDataView();
        }

    }

    @Override
    public void getMyQaQuestionListFail(String failMessage) {
        hideLoadingView();
        swipeRefreshLayout.setRefreshing(false);
        // An empty list gets the no-network empty view with the message. If rows are already
        // shown, they are kept and only a toast appears.
        if (dataSet.isEmpty()) {
            showEmptyDataView(R.drawable.common_no_net_icon, failMessage);
        } else {
            CommonUtil.showToast(App.getInstance().getApplicationContext(), failMessage);
        }
    }


    /**
     * Creates dataSet and swipeRefreshLayout, which both callbacks use, so it must run in initView
     * before any request returns. Pull-to-refresh calls loadData directly and relies on the
     * refresh spinner instead of the loading view.
     */
    private void initRecyclerView() {
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this::loadData);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(false);
        // With no item animator, rebuilding the list through notifyDataSetChanged runs no item
        // animations.
        recyclerView.setItemAnimator(null);
        dataSet = new ArrayList<>();
        recyclerAdapter = new QaQuestionListRecyclerAdapter(this, false, dataSet, null, null);
        int colorMargin = (int) getResources().getDimension(R.dimen.activity_margin);
        LinearLastItemSpaceItemDecoration linearLastItemSpaceItemDecoration = new LinearLastItemSpaceItemDecoration(colorMargin);
        recyclerView.addItemDecoration(linearLastItemSpaceItemDecoration);
        recyclerView.setAdapter(recyclerAdapter);
        // Taps arrive as adapter positions and go to onRecyclerItemClick, which indexes dataSet
        // with them.
        recyclerView.addOnItemTouchListener(
            new OnRecyclerViewItemTouchListener(
                new AhaschoolHost(MyQaQuestionListActivity.this),
                recyclerView,
                (view, position) -> onRecyclerItemClick(position))
        );
    }

    /**
     * Always restarts from the first page with the current sort.
     */
    private void loadData() {
        cursor = "";
        presenter.getMyQaQuestionList(cursor, currentSort);
    }

    private void showSortDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final String[] items = getResources().getStringArray(R.array.dialog_qa_sort_items);
        // Picks the dialog index for the current sort: "1" gives 0 and anything else gives 1,
        // which works because there are exactly two sort ids.
        int checkItem = TextUtils.equals(currentSort, sortItemIds[0]) ? 0 : 1;
        builder.setSingleChoiceItems(items, checkItem, (dialog, which) -> {
            VdsAgent.lambdaOnDialogClick(dialog, which);
            // The same index picks the label and the sort id. For example, which = 1 shows
            // items[1] and sets currentSort to "3", then reloads behind the loading view.
            getToolBar().setRightText(items[which]);
            currentSort = sortItemIds[which];
            dialog.dismiss();
            showLoadingView();
            loadData();
        });
        builder.show();
    }

    private void onRecyclerItemClick(int position) {
        QaQuestionBean qaQuestionBean = dataSet.get(position);
        // Null entries are skipped. The question's room_no, video_group_id and id are passed to
        // enterRoom.
        if (qaQuestionBean != null) {
            CommonPageExchange.enterRoom(new AhaschoolHost(MyQaQuestionListActivity.this), qaQuestionBean.room_no, qaQuestionBean.video_group_id, qaQuestionBean.id, null, null);
        }
    }

}
