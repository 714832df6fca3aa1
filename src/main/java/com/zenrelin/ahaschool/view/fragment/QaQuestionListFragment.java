/*
 * Shows the Q&A questions of one room and video group inside CourseVideoPlayActivity and lets the
 * user open a question or toggle following it. The room and video group ids come from the fragment
 * arguments and are passed to the presenter on every load. Results come back through
 * getQaQuestionListSuccessful or getQaQuestionListFail. The adapter renders dataSet by reference,
 * so each load refills that list in place and then notifies the adapter. Item clicks open the
 * detail view in the host activity, which hands an updated question back to refreshListDataItem;
 * follow clicks update the row and its counter locally, then send followQa to the presenter.
 */
package com.zenrelin.ahaschool.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.BaseMvpFragment;
import com.zenrelin.ahaschool.basic.util.CommonUtil;
import com.zenrelin.ahaschool.business.bean.QaQuestionBean;
import com.zenrelin.ahaschool.business.response.QaQuestionListResponse;
import com.zenrelin.ahaschool.framework.App;
import com.zenrelin.ahaschool.presenter.QaQuestionListPresenter;
import com.zenrelin.ahaschool.presenter.contract.QaQuestionListContract;
import com.zenrelin.ahaschool.util.EventAnalyticsUtil;
import com.zenrelin.ahaschool.util.NotificationOnOffUtil;
import com.zenrelin.ahaschool.view.activity.CourseVideoPlayActivity;
import com.zenrelin.ahaschool.view.adapter.QaQuestionListRecyclerAdapter;
import com.zenrelin.ahaschool.view.adapter.component.LinearLastItemSpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class QaQuestionListFragment extends BaseMvpFragment<QaQuestionListPresenter> implements QaQuestionListContract.View {

    private static final String ARG_ROOM_ID = "argRoomId";
    private static final String ARG_VIDEO_GROUP_ID = "argVideoGroupId";

    private String roomId;
    private String videoGroupId;
    private CourseVideoPlayActivity courseVideoPlayActivity;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private QaQuestionListRecyclerAdapter recyclerAdapter;
    private List<QaQuestionBean> dataSet;

    /**
     * Builds the fragment with both ids in its arguments. savePageArguments writes the same two
     * keys back, so initPageArguments reads the same values after the fragment is recreated.
     */
    public static QaQuestionListFragment getInstance(String roomId, String videoGroupId) {
        QaQuestionListFragment fragment = new QaQuestionListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_ROOM_ID, roomId);
        bundle.putString(ARG_VIDEO_GROUP_ID, videoGroupId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initPageArguments(Bundle bundle) {
        // A null bundle leaves both ids null, and those nulls are then passed to the presenter on
        // every request.
        if (bundle != null) {
            roomId = bundle.getString(ARG_ROOM_ID);
            videoGroupId = bundle.getString(ARG_VIDEO_GROUP_ID);
        }
    }

    @Override
    protected void savePageArguments(Bundle bundle) {
        if (bundle != null) {
            bundle.putString(ARG_ROOM_ID, roomId);
            bundle.putString(ARG_VIDEO_GROUP_ID, videoGroupId);
        }
    }

    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The fragment relies on its host being CourseVideoPlayActivity; any other host makes this
        // cast throw ClassCastException at attach time.
        courseVideoPlayActivity = (CourseVideoPlayActivity)getActivity();
    }

    @Override
    public void initView(View rootView) {
        // The adapter receives this exact list instance, so later code must clear and refill it
        // rather than assign a new list, or the adapter would keep showing stale rows.
        dataSet = new ArrayList<>();

        recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        // With no item animator, the full-list notifyDataSetChanged calls redraw rows without
        // change animations.
        recyclerView.setItemAnimator(null);
        // The first listener ignores the clicked view id and opens the question. The second
        // forwards the row position, which doFollow uses to find the row's view.
        recyclerAdapter = new QaQuestionListRecyclerAdapter(getContext(),
                true,
                dataSet,
                (bean, itemViewId) -> onRecyclerViewItemClick(bean),
                (bean, positionId) -> doFollow(bean, positionId));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addItemDecoration(new LinearLastItemSpaceItemDecoration((int) getResources().getDimension(R.dimen.list_item_divider_space_large)));
        recyclerView.setAdapter(recyclerAdapter);

        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
        // Pull-to-refresh calls the presenter directly and skips showLoadingView, so only the
        // swipe spinner shows; both result callbacks turn that spinner off.
        swipeRefreshLayout.setOnRefreshListener(() -> presenter.getQaQuestionList(roomId, videoGroupId));
    }

    @Override
    protected void initData() {
        loadData();
    }

    @Override
    protected void onReloadData() {
        loadData();
    }

    @Override
    public void getQaQuestionListSuccessful(QaQuestionListResponse qaQuestionListResponse) {
        hideLoadingView();
        swipeRefreshLayout.setRefreshing(false);

        // The list is cleared before the response is checked, so a null or empty response empties
        // the list and leads to the empty view below.
        dataSet.clear();
        if (qaQuestionListResponse != null && qaQuestionListResponse.data != null && !qaQuestionListResponse.data.isEmpty()) {
            dataSet.addAll(qaQuestionListResponse.data);
        }
        recyclerAdapter.notifyDataSetChanged();

        if (dataSet.isEmpty()) {
            showEmptyDataView(R.drawable.qa_question_empty_icon, R.string.room_qa_question_list_fragment_foot_des2);
        } else {
            hideEmptyDataView();
        }
    }

    @Override
    public void getQaQuestionListFail(String msg) {
        hideLoadingView();
        swipeRefreshLayout.setRefreshing(false);

        // With no rows on screen the failure becomes a full-page error showing msg, or the default
        // network text when msg is empty. If rows already exist they stay and msg is only toasted.
        if (dataSet.isEmpty()) {
            showEmptyDataView(R.drawable.common_no_net_icon, TextUtils.isEmpty(msg) ? getString(R.string.common_net_fail_tips) : msg);
        } else {
            CommonUtil.showToast(App.getInstance().getApplicationContext(), msg);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_qa_question_list;
    }

    /**
     * Does nothing before initView has run, because recyclerView is still null then. Otherwise it
     * scrolls to the top and reloads with the loading view.
     */
    public void reloadData() {
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(0);
            onReloadData();
        }
    }

    private void loadData() {
        showLoadingView();
        presenter.getQaQuestionList(roomId, videoGroupId);
    }

    /**
     * 刷新指定问答数据详情
     * @param qaQuestionBean 提问数据实例
     */
    private void refreshListDataItem(QaQuestionBean qaQuestionBean) {
        // Finds the row by question id, copies the answer count, follow count and follow status
        // from the returned bean, and stops at the first match. An id that matches no row changes
        // nothing.
        if (qaQuestionBean == null) {
            return;
        }
        for (QaQuestionBean item : dataSet) {
            if (item != null && TextUtils.equals(item.id, qaQuestionBean.id)) {
                item.answer_num = qaQuestionBean.answer_num;
                item.follow_num = qaQuestionBean.follow_num;
                item.follow_status = qaQuestionBean.follow_status;
                recyclerAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    private void onRecyclerViewItemClick(QaQuestionBean qaQuestionBean) {
        if (qaQuestionBean == null) return;
        // The detail view belongs to the host activity, so nothing happens once that activity is
        // missing or finishing.
        if (courseVideoPlayActivity == null || courseVideoPlayActivity.isFinishing()) return;
        //点击item跳转提问详情页
        courseVideoPlayActivity.showQuestionDetailView(qaQuestionBean.id, qaQuestionBean.room_id, videoGroupId, bean -> refreshListDataItem(bean));
        EventAnalyticsUtil.onEventCourseVideoPlayQaListItemClick(getContext().getApplicationContext());
    }

    private void doFollow(QaQuestionBean data, int position) {
        // The follow toggle needs the row's view through the layout manager and needs the host
        // activity, so any missing piece makes the click a no-op.
        if (data == null || recyclerView.getLayoutManager() == null || courseVideoPlayActivity == null || courseVideoPlayActivity.isFinishing()) {
            return;
        }
        // Without watch permission only a toast appears: the row, the counter and the server state
        // are left untouched.
        if (!courseVideoPlayActivity.hasWatchPermission()) {
            CommonUtil.showToast(App.getInstance().getApplicationContext(), R.string.room_qa_question_detail_fragment_ask_qa_permission_tips);
            return;
        }
        // The row view is fetched by child index. If no view is found, nothing is toggled and no
        // request is sent.
        View view = recyclerView.getLayoutManager().getChildAt(position);
        if (view != null) {
            TextView itemFollowTextView = view.findViewById(R.id.tv_qa_question_follow);
            if (itemFollowTextView != null) {
                // The follow view's selected state is flipped first, and that new state decides
                // everything after it. For example, follow_num 4 becomes 5 on follow and returns
                // to 4 on the next unfollow.
                itemFollowTextView.setSelected(!itemFollowTextView.isSelected());
                if (itemFollowTextView.isSelected()) {
                    data.follow_num += 1;
                    itemFollowTextView.setText(getString(R.string.followed_text));
                    EventAnalyticsUtil.onEventCourseVideoPlayQaFollowClick(getContext().getApplicationContext());
                } else {
                    data.follow_num -= 1;
                    itemFollowTextView.setText(getString(R.string.follow_question_text));
                    EventAnalyticsUtil.onEventCourseVideoPlayQaUnFollowClick(getContext().getApplicationContext());
                }
                // 1: follow, 2: unfollow
                presenter.followQa(data.id, itemFollowTextView.isSelected() ? 1 : 2);
                //关注的时候检测通知栏权限
                if (itemFollowTextView.isSelected()) NotificationOnOffUtil.showNotificationDialog(getActivity());
            }
            // The counter text is written from data.follow_num after the adjustment above, so it
            // shows the new value.
            TextView followTextView = view.findViewById(R.id.tv_list_qa_question_follow_count);
            if (followTextView != null) {
                followTextView.setText(getString(R.string.my_qa_question_list_item_follow, String.valueOf(data.follow_num)));
            }
        }
    }
}
