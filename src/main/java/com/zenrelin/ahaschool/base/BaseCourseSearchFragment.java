/*
 * Abstract fragment base for cursor-paged course search results in an UltimateRecyclerView. cursor
 * holds the paging state: when it is empty, the next response is a first page and replaces
 * dataSet; otherwise the response is appended. loadData and pull-to-refresh reset cursor, while
 * load-more keeps the one saved from the last response. All three call the subclass's requestData,
 * whose answer arrives in getSearchResultSuccessful or getSearchResultFail. refreshCourseList is
 * the entry point when the search text changes.
 */
package com.zenrelin.ahaschool.base;

import androidx.recyclerview.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.business.bean.CourseBean;
import com.zenrelin.ahaschool.business.response.CourseListResponse;
import com.zenrelin.ahaschool.presenter.contract.view.GetSearchResultBaseView;
import com.zenrelin.ahaschool.basic.util.CommonUtil;
import com.zenrelin.ahaschool.view.adapter.component.LinearLastItemSpaceItemDecoration;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseCourseSearchFragment<T extends BasePresenter> extends BaseMvpFragment<T> implements GetSearchResultBaseView {

    protected UltimateRecyclerView recyclerView;
    protected UltimateViewAdapter adapter;
    protected List<CourseBean> dataSet = new ArrayList<>();
    protected String cursor;
    protected String searchContent;

    /**
     * initView calls this before it assigns the adapter field, so this default returns whatever
     * that field already holds. Subclasses override it to supply their adapter.
     */
    protected UltimateViewAdapter createAdapter() {
        return adapter;
    }

    /**
     * Builds its request from cursor and searchContent. It is called both for a first page, with
     * cursor empty, and for later pages.
     */
    protected abstract void requestData();

    protected abstract void onItemClick(CourseBean courseBean, int position);

    @Override
    public void initView(View rootView) {
        recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new LinearLastItemSpaceItemDecoration((int) getContext().getResources().getDimension(R.dimen.list_item_divider_space_large)));
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.reenableLoadmore();
        recyclerView.setEmptyView(R.layout.view_empty_data, R.id.empty_data_view);
        adapter = createAdapter();
        recyclerView.setAdapter(adapter);

        recyclerView.setDefaultOnRefreshListener(() -> {
            cursor = "";
            requestData();
        });
        recyclerView.setOnLoadMoreListener((itemsCount, maxLastVisiblePosition) -> requestData());
    }

    @Override
    public void getSearchResultSuccessful(CourseListResponse response) {
        hideLoadingView();
        hideEmptyDataView();
        recyclerView.setRefreshing(false);
        if (response != null) {
            // This check must run before cursor is overwritten below. Reversing the two would
            // append a first page to the old results.
            if (TextUtils.isEmpty(cursor)) {
                dataSet.clear();
            }
            cursor = response.cursor;
            // Paging example: with cursor empty, a response with cursor "a" and 10 items gives 10
            // rows and turns load-more on. Load-more then sends "a", and a response with an empty
            // cursor and 3 items gives 13 rows and turns load-more off.
            if (TextUtils.isEmpty(cursor)) {
                recyclerView.disableLoadmore();
            } else {
                recyclerView.reenableLoadmore();
            }

            if (response.data != null && !response.data.isEmpty()) {
                dataSet.addAll((Collection) response.data);
            }
            adapter.notifyDataSetChanged();
            if (!dataSet.isEmpty()) {
                hideEmptyDataView();
            } else {
                // The reload listener is set only here, so tapping the no-results view repeats the
                // search through loadData.
                loadingViewProcessor.setOnReloadDataListener(view -> onReloadData());
                showEmptyDataView(R.drawable.common_empty_data_icon, R.string.course_search_cant_find_course);
            }
        }
    }

    @Override
    public void getSearchResultFail(String errMsg) {
        hideLoadingView();
        hideEmptyDataView();
        recyclerView.setRefreshing(false);
        // Results already on screen stay, and the error becomes a toast. With no results, the
        // error view replaces the list.
        if (!dataSet.isEmpty()) {
            CommonUtil.showToast(errMsg);
        } else {
            showEmptyDataView(R.drawable.common_no_net_icon, TextUtils.isEmpty(errMsg) ? getString(R.string.common_net_fail_tips) : errMsg);
        }
    }

    @Override
    protected void onReloadData() {
        loadData();
    }

    public void refreshCourseList(String searchContent) {
        // Skips calls made while the fragment is not attached. Empty text is still stored, so the
        // next non-empty text always counts as changed and triggers a search. Meanwhile, refresh
        // is disabled and the reload listener is cleared, so tapping the hint cannot start a
        // search.
        if (isAdded()) {
            if (TextUtils.isEmpty(searchContent)) {
                this.searchContent = searchContent;
                recyclerView.mSwipeRefreshLayout.setEnabled(false);
                loadingViewProcessor.setOnReloadDataListener(null);
                loadingViewProcessor.showEmptyDataView(R.drawable.common_empty_data_icon, R.string.course_search_content_cant_empty_tips);
            } else {
                recyclerView.mSwipeRefreshLayout.setEnabled(true);
                // Receiving the same text twice does not reload.
                if (!TextUtils.equals(this.searchContent, searchContent)) {
                    this.searchContent = searchContent;
                    loadData();
                }
            }
        }
    }

    protected void loadData() {
        cursor = "";
        showLoadingView();
        requestData();
    }
}
