/*
 * Shows the user's collected courses as a paged list, loaded through the injected presenter with a
 * cursor that separates a first-page load from a follow-on page. initView builds the list and
 * wires auto load-more to loadData. initData shows the loading view and requests a page, and the
 * presenter answers through getCourseListSuccessful or getCourseListFail. A
 * CourseCollectUpdateEvent, delivered on the main thread, resets the cursor and reloads from the
 * first page; the fragment registers with the event bus in initView and unregisters in onDestroy.
 */
package com.zenrelin.ahaschool.view.fragment;

import android.text.TextUtils;
import android.view.View;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.AhaschoolHost;
import com.zenrelin.ahaschool.base.BaseMvpFragment;
import com.zenrelin.ahaschool.basic.util.CommonUtil;
import com.zenrelin.ahaschool.business.bean.CourseBean;
import com.zenrelin.ahaschool.business.response.CourseListResponse;
import com.zenrelin.ahaschool.eventbus.CourseCollectUpdateEvent;
import com.zenrelin.ahaschool.framework.App;
import com.zenrelin.ahaschool.presenter.MyCollectCourseListPresenter;
import com.zenrelin.ahaschool.presenter.contract.MyCollectCourseListContract;
import com.zenrelin.ahaschool.util.CommonPageExchange;
import com.zenrelin.ahaschool.util.EventAnalyticsUtil;
import com.zenrelin.ahaschool.util.EventBusUtil;
import com.zenrelin.ahaschool.view.adapter.LinearCourseListRecyclerAdapter;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyCollectCourseListFragment extends BaseMvpFragment<MyCollectCourseListPresenter> implements MyCollectCourseListContract.View  {

    private LinearCourseListRecyclerAdapter adapter;
    private List<CourseBean> courseList;
    private SwipeRecyclerView swipeRecyclerView;
    /**
     * Paging token from the last successful reply; null or empty means the next reply is treated
     * as a first page and replaces the list.
     */
    private String cursor;

    public static MyCollectCourseListFragment getInstance(){
        return new MyCollectCourseListFragment();
    }

    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_my_collect_course_list;
    }

    @Override
    public void initView(View view) {
        // Registration is released in onDestroy, so collection changes trigger a reload only while
        // the fragment exists.
        EventBusUtil.register(this);
        swipeRecyclerView = view.findViewById(R.id.recycler_view);
        swipeRecyclerView.setAutoLoadMore(true);
        courseList = new ArrayList<>();
        // The adapter holds this same list instance, so clearing or appending to courseList and
        // then calling notifyDataSetChanged is what updates the screen.
        adapter = new LinearCourseListRecyclerAdapter(courseList, (objectBean, position) -> progressPageChange(objectBean, position));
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
        // Reload from the first page
        cursor = null;
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtil.unregister(this);
    }

    @Override
    public void getCourseListSuccessful(CourseListResponse courseListResponse) {
        hideLoadingView();
        // A null reply hides the loading view but leaves the items, the empty view and the
        // load-more state as they were.
        if(courseListResponse != null){
            // cursor still holds the value sent with the request here, so an empty value marks
            // this reply as a first page whose items replace the old ones.
            if(TextUtils.isEmpty(cursor)){
                courseList.clear();
            }
            cursor = courseListResponse.cursor;
            // The second argument reports more pages only when the reply carries a non-empty
            // cursor, so a null or empty cursor stops further auto loading.
            swipeRecyclerView.loadMoreFinish(false, !TextUtils.isEmpty(cursor));
            if(courseListResponse.data != null && !courseListResponse.data.isEmpty()) {
                this.courseList.addAll(courseListResponse.data);
            }
            adapter.notifyDataSetChanged();
            if(courseList.isEmpty()){
                showEmptyDataView(R.drawable.common_empty_data_icon, R.string.my_qa_question_list_empty_data_des);
            } else {
                hideEmptyDataView();
            }
        }
    }

    @Override
    public void getCourseListFail(String failMessage) {
        hideLoadingView();
        // With nothing listed, the failure replaces the list with the empty view, using the server
        // message or a generic network tip when that message is empty; otherwise the items stay,
        // load-more is re-armed as if more pages exist, and the message appears as a toast.
        if(courseList.isEmpty()) {
            showEmptyDataView(R.drawable.common_empty_data_icon, !TextUtils.isEmpty(failMessage) ? failMessage : getString(R.string.common_net_fail_tips));
        } else {
            swipeRecyclerView.loadMoreFinish(false, true);
            CommonUtil.showToast(App.getInstance().getApplicationContext(), failMessage);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateCollect(CourseCollectUpdateEvent event) {
        // Resetting the cursor and reloading makes the list match the collection after the change.
        onReloadData();
    }

    private void loadData(){
        // The cursor is null on the first load and after a reload, which requests the first page.
        presenter.getCourseList(cursor);
    }

    private void progressPageChange(CourseBean courseBean, int position){
        // Items without an id are ignored; otherwise the click is logged with the course id before
        // the course detail page opens.
        if(courseBean != null && !TextUtils.isEmpty(courseBean.id)){
            EventAnalyticsUtil.onEventCollectListCourseClick(getContext().getApplicationContext(), courseBean.id);
            CommonPageExchange.handleGoCourseDetail(new AhaschoolHost(this), courseBean);
        }
    }
}
