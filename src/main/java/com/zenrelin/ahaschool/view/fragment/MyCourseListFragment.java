/*
 * Shows the user's course list under the sort and filter choices passed in at creation. Loading is
 * paged by a cursor. An empty cursor requests the first page and makes the next success replace
 * the list, while a non-empty cursor fetches the next page and appends to it. The server's
 * returned cursor decides whether load-more stays on. refreshFilterInfo swaps the filters and
 * reloads from the start, and the filters are saved into and restored from the page bundle.
 */
package com.zenrelin.ahaschool.view.fragment;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.AhaschoolHost;
import com.zenrelin.ahaschool.base.BaseMvpFragment;
import com.zenrelin.ahaschool.business.bean.CourseBean;
import com.zenrelin.ahaschool.business.bean.CoursePropertyBean;
import com.zenrelin.ahaschool.business.response.CourseListResponse;
import com.zenrelin.ahaschool.db.DBClassRoomListUpdateTimeUtil;
import com.zenrelin.ahaschool.presenter.MyCourseListPresenter;
import com.zenrelin.ahaschool.presenter.contract.MyCourseListContract;
import com.zenrelin.ahaschool.util.CommonPageExchange;
import com.zenrelin.ahaschool.basic.util.CommonUtil;
import com.zenrelin.ahaschool.view.adapter.MyCourseAdapter;
import com.zenrelin.ahaschool.view.adapter.component.LinearSpaceItemDecoration;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class MyCourseListFragment extends BaseMvpFragment<MyCourseListPresenter> implements MyCourseListContract.View {

    /**
     * The same keys are used by getInstance, initPageArguments and savePageArguments, so all three
     * must stay in step.
     */
    private static final String ARG_SORT_BEAN = "argSortBean";
    private static final String ARG_CATEGORY_SET = "argCategorySet";
    private static final String ARG_PROGRESS_SET = "argProgressSet";
    private static final String ARG_STATUS_SET = "argStatusSet";

    private HashSet<CoursePropertyBean> selectedCategorySet;
    private HashSet<CoursePropertyBean> selectedProgressSet;
    private HashSet<CoursePropertyBean> selectedStatusSet;
    private CoursePropertyBean sortBean;

    private UltimateRecyclerView recyclerView;

    private List<CourseBean> courseList;
    /**
     * Empty or null means the next request is for the first page.
     */
    private String cursor;
    private MyCourseAdapter adapter;

    public static MyCourseListFragment getInstance(CoursePropertyBean sortBean, HashSet<CoursePropertyBean> selectedCategorySet, HashSet<CoursePropertyBean> selectedProgressSet, HashSet<CoursePropertyBean> selectedStatusSet) {
        MyCourseListFragment fragment = new MyCourseListFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_SORT_BEAN, sortBean);
        args.putSerializable(ARG_CATEGORY_SET, selectedCategorySet);
        args.putSerializable(ARG_PROGRESS_SET, selectedProgressSet);
        args.putSerializable(ARG_STATUS_SET, selectedStatusSet);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_my_course_list;
    }

    @Override
    public void getCourseListSuccessful(CourseListResponse courseListResponse) {
        hideLoadingView();
        recyclerView.setRefreshing(false);
        if (courseListResponse != null) {
            // This check must come before the cursor is overwritten below. A first-page request
            // such as a pull-to-refresh clears old rows, while a load-more request (cursor "abc")
            // appends.
            if (TextUtils.isEmpty(cursor)) {
                courseList.clear();
            }
            cursor = courseListResponse.cursor;
            // An empty returned cursor means there is no further page, so load-more is switched
            // off until a later response brings a cursor again.
            if (TextUtils.isEmpty(cursor)) {
                recyclerView.disableLoadmore();
            } else {
                recyclerView.reenableLoadmore();
            }
            if (courseListResponse.data != null && !courseListResponse.data.isEmpty()) {
                // Courses are passed to the update-time store before being shown, so their "new"
                // state can be worked out first.
                DBClassRoomListUpdateTimeUtil.progressMyCourseListHasNew(courseListResponse.data);
                courseList.addAll(courseListResponse.data);
            }
            adapter.notifyDataSetChanged();
            // The empty view depends on the whole list, not on this page alone, so an empty later
            // page keeps the rows already shown.
            if (courseList.isEmpty()) {
                showEmptyDataView(R.drawable.common_empty_data_icon, R.string.my_qa_question_list_empty_data_des);
            } else {
                hideEmptyDataView();
            }
        }
    }

    @Override
    public void getCourseListFail(String msg) {
        hideLoadingView();
        recyclerView.setRefreshing(false);
        // With nothing shown, the error fills the empty view, falling back to the generic network
        // text when msg is empty. With rows shown, they stay and the message appears as a toast.
        if (courseList.isEmpty()) {
            showEmptyDataView(R.drawable.common_empty_data_icon, TextUtils.isEmpty(msg) ? getString(R.string.common_net_fail_tips) : msg);
        } else {
            CommonUtil.showToast(msg);
        }
    }

    @Override
    public void initView(View contentView) {
        recyclerView = contentView.findViewById(R.id.recycler_view);
        courseList = new ArrayList<>();
        // The adapter reads courseList directly, so every change to that list needs a notify call.
        adapter = new MyCourseAdapter(getContext(), courseList, (courseBean, positon) -> progressPageChange(courseBean, positon));
        initRecyclerView();
    }

    public void refreshFilterInfo(CoursePropertyBean sortBean, HashSet<CoursePropertyBean> selectedCategorySet, HashSet<CoursePropertyBean> selectedProgressSet, HashSet<CoursePropertyBean> selectedStatusSet) {
        // Nothing happens when the new choices equal the current ones.
        if (!isNeedRefresh(sortBean, selectedCategorySet, selectedProgressSet, selectedStatusSet)) {
            return;
        }
        // Resetting the cursor makes the coming success replace the list instead of appending to
        // it.
        cursor = "";
        showLoadingView();
        this.sortBean = sortBean;
        this.selectedCategorySet = selectedCategorySet;
        this.selectedProgressSet = selectedProgressSet;
        this.selectedStatusSet = selectedStatusSet;
        presenter.getMyCourseList(cursor, presenter.progressSortId(this.sortBean), presenter.progressFilterIds(this.selectedCategorySet), presenter.progressFilterIds(this.selectedProgressSet), presenter.progressFilterIds(this.selectedStatusSet));
    }

    @Override
    protected void initPageArguments(Bundle bundle) {
        super.initPageArguments(bundle);
        if (bundle != null) {
            sortBean = (CoursePropertyBean) bundle.getSerializable(ARG_SORT_BEAN);
            selectedCategorySet = (HashSet<CoursePropertyBean>) bundle.getSerializable(ARG_CATEGORY_SET);
            selectedProgressSet = (HashSet<CoursePropertyBean>) bundle.getSerializable(ARG_PROGRESS_SET);
            selectedStatusSet = (HashSet<CoursePropertyBean>) bundle.getSerializable(ARG_STATUS_SET);
        }
    }

    @Override
    protected void savePageArguments(Bundle bundle) {
        super.savePageArguments(bundle);
        if (bundle != null) {
            bundle.putSerializable(ARG_SORT_BEAN, sortBean);
            bundle.putSerializable(ARG_CATEGORY_SET, selectedCategorySet);
            bundle.putSerializable(ARG_PROGRESS_SET, selectedProgressSet);
            bundle.putSerializable(ARG_STATUS_SET, selectedStatusSet);
        }
    }

    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }

    @Override
    protected void onReloadData() {
        showLoadingView();
        cursor = "";
        loadData();
    }

    @Override
    protected void initData() {
        showLoadingView();
        loadData();
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new LinearSpaceItemDecoration((int) this.getResources().getDimension(R.dimen.list_item_divider_space_large), true));
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        // Load-more starts off and is turned on only once a response carries a cursor.
        recyclerView.disableLoadmore();
        recyclerView.setEmptyView(R.layout.view_empty_data, R.layout.view_empty_data);
        recyclerView.setAdapter(adapter);
        // Pull-to-refresh resets the cursor, while load-more keeps it so the next page follows on.
        recyclerView.setDefaultOnRefreshListener(() -> {
            cursor = "";
            loadData();
        });
        recyclerView.setOnLoadMoreListener(((itemsCount, maxLastVisiblePosition) -> loadData()));
    }

    /**
     * Taps on a null course or one with an empty id are ignored. A course marked as updated is
     * cleared and its row redrawn before the class page opens.
     */
    private void progressPageChange(CourseBean courseBean, int position) {
        if (courseBean == null || TextUtils.isEmpty(courseBean.id)) {
            return;
        }
        if (courseBean.update) {
            courseBean.update = false;
            if(adapter != null) {
                adapter.notifyItemChanged(position);
            }
        }
        CommonPageExchange.goAttendClassPage(new AhaschoolHost(this), courseBean.id);
    }

    private boolean isNeedRefresh(CoursePropertyBean sortBean, HashSet<CoursePropertyBean> selectedCategorySet, HashSet<CoursePropertyBean> selectedProgressSet, HashSet<CoursePropertyBean> selectedStatusSet) {
        // The sort counts as changed only when both name and id differ. A sort with the same id
        // but a new name gives false here. Each filter set is compared with HashSet.equals, that
        // is, by its elements.
        return (!TextUtils.equals(this.sortBean.name, sortBean.name) && !TextUtils.equals(this.sortBean.id, sortBean.id)) ||
                !this.selectedCategorySet.equals(selectedCategorySet) ||
                !this.selectedProgressSet.equals(selectedProgressSet) ||
                !this.selectedStatusSet.equals(selectedStatusSet);
    }

    /**
     * Sends whatever cursor is current: empty loads the first page, and otherwise the next one.
     */
    private void loadData() {
        presenter.getMyCourseList(cursor, presenter.progressSortId(sortBean), presenter.progressFilterIds(selectedCategorySet), presenter.progressFilterIds(selectedProgressSet), presenter.progressFilterIds(selectedStatusSet));
    }
}
