/*
 * Shows the user's collected audio courses as a paged list with pull-to-refresh and automatic
 * load-more. The cursor field connects the steps: an empty cursor means the first page. A success
 * on the first page clears the list before adding items, stores the returned cursor and uses it to
 * tell the list whether more pages exist. Load-more sends the stored cursor to the presenter.
 * Tapping an item opens its audio story page in a web view.
 */
package com.zenrelin.ahaschool.view.fragment;

import android.text.TextUtils;
import android.view.View;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.AhaschoolHost;
import com.zenrelin.ahaschool.base.BaseMvpFragment;
import com.zenrelin.ahaschool.basic.util.CommonUtil;
import com.zenrelin.ahaschool.business.bean.AudioCourseBean;
import com.zenrelin.ahaschool.business.response.AudioCollectListResponse;
import com.zenrelin.ahaschool.framework.App;
import com.zenrelin.ahaschool.presenter.MyCollectAudioListPresenter;
import com.zenrelin.ahaschool.presenter.contract.MyCollectAudioListContract;
import com.zenrelin.ahaschool.util.CommonPageExchange;
import com.zenrelin.ahaschool.util.ConfigInfoManager;
import com.zenrelin.ahaschool.view.adapter.MyCollectAudioListRecyclerAdapter;
import com.zenrelin.ahaschool.view.widget.AhaschoolSwipeRefreshLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class MyCollectAudioListFragment extends BaseMvpFragment<MyCollectAudioListPresenter> implements MyCollectAudioListContract.View {
    private AhaschoolSwipeRefreshLayout swipeRefreshLayout;
    private SwipeRecyclerView swipeRecyclerView;
    private MyCollectAudioListRecyclerAdapter adapter;
    private List<AudioCourseBean> audioWorkList;
    /**
     * Starts as null, which TextUtils.isEmpty treats like "". So the first response from initData
     * is handled as a first page.
     */
    private String cursor;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_my_collect_audio_list;
    }

    public static MyCollectAudioListFragment getInstance() {
        return new MyCollectAudioListFragment();
    }

    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }

    @Override
    public void initView(View view) {
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(() -> {
            // Resetting to "" makes the next success clear the list before adding the new first
            // page.
            cursor = "";
            presenter.getAudioList(cursor);
        });
        swipeRecyclerView = view.findViewById(R.id.recycler_view);
        swipeRecyclerView.setAutoLoadMore(true);
        audioWorkList = new ArrayList<>();
        // The adapter is given this same list object. The list is changed in place and
        // notifyDataSetChanged is then called.
        adapter = new MyCollectAudioListRecyclerAdapter(getContext(), audioWorkList, (audioCourseBean, position) -> {
            progressPageChange(audioCourseBean, position);
        });
        swipeRecyclerView.setAdapter(adapter);
        swipeRecyclerView.setLoadMoreListener(() -> {
            loadData();
        });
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
        this.initData();
    }

    @Override
    public void getAudioListSuccessful(AudioCollectListResponse collectListResponse) {
        hideLoadingView();
        swipeRefreshLayout.setRefreshing(false);
        if(collectListResponse == null) {
            return;
        }
        // An empty cursor means this response is a first page, so it replaces the old items
        // instead of being added to them.
        if(TextUtils.isEmpty(cursor)) {
            audioWorkList.clear();
        }
        cursor = collectListResponse.cursor;
        // The second argument tells the list whether more pages exist. It is true exactly when the
        // server returned a non-empty cursor.
        swipeRecyclerView.loadMoreFinish(false, !TextUtils.isEmpty(cursor));
        if(collectListResponse.data != null && !collectListResponse.data.isEmpty()) {
            audioWorkList.addAll(collectListResponse.data);
        }
        adapter.notifyDataSetChanged();
        // The empty-state view is chosen after merging. For example, a refresh that returns no
        // items clears the list and shows the empty view.
        if(audioWorkList.isEmpty()) {
            showEmptyDataView(R.drawable.common_empty_data_icon, R.string.my_qa_question_list_empty_data_des);
        } else {
            hideEmptyDataView();
        }
    }

    @Override
    public void getAudioListFail(String errorMessage) {
        hideLoadingView();
        swipeRefreshLayout.setRefreshing(false);
        // When nothing is listed, the failure shows the empty view with the error, or a default
        // network message if the error is empty. Otherwise a toast is shown and load-more is
        // marked as having more data. The cursor is unchanged, so scrolling again asks for the
        // same page.
        if(audioWorkList.isEmpty()) {
            showEmptyDataView(R.drawable.common_empty_data_icon,
                    TextUtils.isEmpty(errorMessage) ? getString(R.string.common_net_fail_tips) : errorMessage);
        } else {
            CommonUtil.showToast(App.getInstance().getApplicationContext(), errorMessage);
            swipeRecyclerView.loadMoreFinish(false, true);
        }
    }

    private void loadData() {
        presenter.getAudioList(cursor);
    }

    private void progressPageChange(AudioCourseBean bean, int adapterPosition) {
        // Items without an id are ignored, since the page URL is built from the id.
        if(bean == null || TextUtils.isEmpty(bean.id)) {
            return;
        }
        // Opens the web view with an empty title and a URL that ConfigInfoManager builds from the
        // course id.
        CommonPageExchange.showWebView(new AhaschoolHost(this), "",
                ConfigInfoManager.getInstance().getAudioStoryCourseUrl(bean.id));
    }
}
