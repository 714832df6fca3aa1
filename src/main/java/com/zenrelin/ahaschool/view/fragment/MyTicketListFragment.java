/*
 * Shows the tickets of one status in a paged list: "1" for unused, "2" for used and "3" for
 * expired. Pages come from the injected presenter using a cursor. onRefreshListData empties the
 * cursor and requests the first page, load-more requests the page after the stored cursor, and the
 * presenter answers through getTicketListSuccessful or getTicketListFail. The status comes from
 * the arguments, is saved again in savePageArguments, and is given to both the presenter and the
 * adapter. When the unused list is empty, its empty view links to a coupon guide web page, and the
 * adapter's unused-ticket button posts a home-tab event and finishes the activity.
 */
package com.zenrelin.ahaschool.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.AhaschoolHost;
import com.zenrelin.ahaschool.base.BaseMvpFragment;
import com.zenrelin.ahaschool.basic.util.CommonUtil;
import com.zenrelin.ahaschool.business.bean.MyTicketBean;
import com.zenrelin.ahaschool.business.response.MyTicketListResponse;
import com.zenrelin.ahaschool.eventbus.SetHomeTabEvent;
import com.zenrelin.ahaschool.framework.App;
import com.zenrelin.ahaschool.presenter.MyTicketListPresenter;
import com.zenrelin.ahaschool.presenter.contract.MyTicketListContract;
import com.zenrelin.ahaschool.util.CommonPageExchange;
import com.zenrelin.ahaschool.util.ConfigInfoManager;
import com.zenrelin.ahaschool.view.adapter.MyTicketListRecyclerAdapter;
import com.zenrelin.ahaschool.view.adapter.component.LinearSpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyTicketListFragment extends BaseMvpFragment<MyTicketListPresenter> implements MyTicketListContract.View{

    /**
     * STATUS_UNUSED also selects the empty view that carries the coupon guide link.
     */
    public static final String STATUS_UNUSED = "1";
    public static final String STATUS_USED = "2";
    public static final String STATUS_EXPIRED = "3";
    private static final String ARGUMENT_STATUS = "argumentStatus";
    private UltimateRecyclerView recyclerView;
    private List<MyTicketBean> listDataSet;
    private MyTicketListRecyclerAdapter recyclerAdapter;
    /**
     * An empty or null value means the next reply is a first page and replaces the list.
     */
    private String cursor;
    private String status;

    public static MyTicketListFragment getInstance(String status){
        MyTicketListFragment myTicketListFragment = new MyTicketListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARGUMENT_STATUS, status);
        myTicketListFragment.setArguments(bundle);
        return myTicketListFragment;
    }

    @Override
    protected void initPageArguments(Bundle argumentsBundle) {
        super.initPageArguments(argumentsBundle);
        if (argumentsBundle != null) {
            status = argumentsBundle.getString(MyTicketListFragment.ARGUMENT_STATUS);
        }
    }

    @Override
    protected void savePageArguments(Bundle outState) {
        super.savePageArguments(outState);
        if (outState != null) {
            outState.putString(MyTicketListFragment.ARGUMENT_STATUS, status);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_my_ticket_list;
    }

    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }

    @Override
    public void initView(View rootView) {
        listDataSet = new ArrayList<>();
        recyclerView = rootView.findViewById(R.id.ultimate_recycler_view);
        recyclerView.setEmptyView(R.layout.view_empty_data, R.layout.view_empty_data);
        recyclerView.setItemAnimator(null);
        recyclerView.addItemDecoration(new LinearSpaceItemDecoration((int) getResources().getDimension(R.dimen.list_item_divider_space)));
        recyclerAdapter = new MyTicketListRecyclerAdapter(getActivity(), listDataSet, status);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(recyclerAdapter);
        // Load-more starts disabled and is turned on only after a reply carries a non-empty
        // cursor.
        recyclerView.disableLoadmore();
        recyclerView.enableDefaultSwipeRefresh(false);
        recyclerView.setOnLoadMoreListener((itemsCount, maxLastVisiblePosition) -> onLoadMoreListData());
        recyclerAdapter.setOnUnusedButtonClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            // The check keeps the event from being posted twice or posted from an activity that is
            // already closing.
            if (getActivity() != null && !getActivity().isFinishing()) {
                // 跳转 首页-训练营 Tab
                EventBus.getDefault().post(new SetHomeTabEvent(R.id.home_bottom_navigation_campuses));
                getActivity().finish();
            }
        });
    }

    @Override
    protected void initData(){
        super.initData();
        showLoadingView();
        onRefreshListData();
    }

    public void onRefreshListData(){
        // getTicketListSuccessful tests this empty cursor to clear the old items, so a refresh
        // replaces the list instead of appending to it.
        cursor = "";
        presenter.getTicketList(cursor, status);
    }

    private void onLoadMoreListData(){
        presenter.getTicketList(cursor, status);
    }

    @Override
    public void getTicketListSuccessful(MyTicketListResponse myTicketListResponse) {
        hideLoadingView();
        // cursor still holds the value sent with the request here, so empty means this reply is
        // the first page.
        if(TextUtils.isEmpty(cursor)){
            listDataSet.clear();
        }
        cursor = myTicketListResponse.cursor;
        // TextUtils.isEmpty also treats a null cursor as the end of the list.
        if(TextUtils.isEmpty(cursor)){
            recyclerView.disableLoadmore();
        } else {
            recyclerView.reenableLoadmore();
        }
        // A null data list appends nothing, but the list is still redrawn and its empty state
        // checked.
        if(myTicketListResponse.data != null) {
            listDataSet.addAll(myTicketListResponse.data);
        }
        recyclerAdapter.notifyDataSetChanged();
        if(listDataSet.isEmpty()){
            // Only the unused tab gets an extra string and a click action that opens the coupon
            // guide; other statuses show a plain tip.
            if(TextUtils.equals(status, STATUS_UNUSED)) {
                showEmptyDataView(R.drawable.common_empty_data_icon, R.string.my_ticket_empty_num, R.string.course_video_play_ticket_how_get, v -> {
                    VdsAgent.lambdaOnClick(v);
                    goCouponGuidePage();
                });
            } else {
                showEmptyDataView(R.drawable.common_empty_data_icon, R.string.my_ticket_empty_data_tips);
            }
        } else {
            hideEmptyDataView();
        }
    }

    @Override
    public void getTicketListFail(String failMessage) {
        hideLoadingView();
        // With nothing listed, the failure message replaces the list beside a no-network icon;
        // otherwise the items stay and the message appears as a toast.
        if(listDataSet.isEmpty()){
            showEmptyDataView(R.drawable.common_no_net_icon, failMessage);
        } else {
            CommonUtil.showToast(App.getInstance().getApplicationContext(), failMessage);
            hideEmptyDataView();
        }
    }

    @Override
    protected void onReloadData() {
        super.onReloadData();
        // A reload shows the loading view and restarts from the first page, clearing the old items
        // once the reply arrives.
        showLoadingView();
        onRefreshListData();
    }

    /**
     * 跳转领取课程抵用券引导页
     */
    private void goCouponGuidePage() {
        // The web view shows the coupon introduction URL from configuration, titled with the
        // introduction string and hosted by the current activity.
        CommonPageExchange.showWebView(new AhaschoolHost(getActivity()),
                getString(R.string.course_video_play_ticket_introduction),
                ConfigInfoManager.getInstance().getCouponIntroduceUrl());
    }
}
