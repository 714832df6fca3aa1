/*
 * Lists courses the user can add to or remove from a study plan, in pages fetched by cursor. The
 * presenter answers getCourseList with getCourseListSuccessful or getCourseListFail; both edit the
 * shared courseList that backs the adapter. An add or remove records the clicked row, and the
 * success callback updates that row. It then posts an UpdateStudyPlanEvent with source 2. Events
 * from other sources reload the list from the first page. The isClear flag and the cursor decide
 * whether a response replaces or extends the list.
 */
package com.zenrelin.ahaschool.view.activity;

import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.AhaschoolHost;
import com.zenrelin.ahaschool.base.BaseMvpActivity;
import com.zenrelin.ahaschool.business.bean.CourseBean;
import com.zenrelin.ahaschool.business.request.UpdateStudyPlanRequest;
import com.zenrelin.ahaschool.business.response.CourseListResponse;
import com.zenrelin.ahaschool.eventbus.UpdateStudyPlanEvent;
import com.zenrelin.ahaschool.framework.UserInfoManager;
import com.zenrelin.ahaschool.presenter.StudyPlanAddCourseListPresenter;
import com.zenrelin.ahaschool.presenter.contract.StudyPlanAddCourseListContract;
import com.zenrelin.ahaschool.util.CommonPageExchange;
import com.zenrelin.ahaschool.basic.util.CommonUtil;
import com.zenrelin.ahaschool.view.adapter.StudyPlanAddCourseListAdapter;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StudyPlanAddCourseListActivity extends BaseMvpActivity<StudyPlanAddCourseListPresenter> implements StudyPlanAddCourseListContract.View {

    /**
     * Paging cursor from the last response; empty means the next request starts from the first
     * page.
     */
    private String cursor;
    private int updateItemPosition;
    private String updateItemCourseId;
    /**
     * Set before a request whose response must replace the list rather than extend it; reset once
     * applied.
     */
    private boolean isClear;

    private SwipeRecyclerView swipeRecyclerView;
    private StudyPlanAddCourseListAdapter adapter;
    private List<CourseBean> courseList;

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_study_plan_add_course_list;
    }

    @Override
    protected void initView() {
        super.initView();
        // EventBus rejects a second registration of the same subscriber, hence the check;
        // onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        TextView refreshTextView = getToolBar().getRightTextView();
        if (refreshTextView != null) {
            refreshTextView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.nav_exchange_icon), null, null, null);
            refreshTextView.setCompoundDrawablePadding((int) getResources().getDimension(R.dimen.text_drawable_padding));
        }
        // Refetches with the current cursor and isClear set, so the list is swapped for the next
        // batch instead of appended.
        getToolBar().setOnRightTextClickListener(v -> {
            isClear = true;
            showProgressDialog(R.string.net_diagnosis_loading_text);
            loadData();
        });
        swipeRecyclerView = findViewById(R.id.recycler_view);
        View headerView = getLayoutInflater().inflate(R.layout.view_study_plan_add_course_header, swipeRecyclerView, false);
        swipeRecyclerView.addHeaderView(headerView);
        // Without an animator, the single-row updates from updateItemStatus redraw without
        // animation.
        swipeRecyclerView.setItemAnimator(null);
        swipeRecyclerView.setAutoLoadMore(true);
        courseList = new ArrayList<>();
        adapter = new StudyPlanAddCourseListAdapter(courseList,
                (course, position) -> progressPageChange(course, position), true,
                (course, position) -> progressAddStudyPlan(course, position));
        swipeRecyclerView.setAdapter(adapter);
        // Auto load-more calls loadData with the stored cursor, appending the next page.
        swipeRecyclerView.setLoadMoreListener(() -> loadData());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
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
    public void getCourseListSuccessful(CourseListResponse response) {
        hideLoadingView();
        hideProgressDialog();
        if (response != null) {
            // The check uses the cursor of the request just answered. For example, a first load
            // with a null cursor clears. A later page with cursor "abc" appends, unless isClear
            // was set.
            if (TextUtils.isEmpty(cursor) || isClear) {
                courseList.clear();
                isClear = false;
            }
            cursor = response.cursor;
            // The second argument tells the list whether more pages remain; an empty new cursor
            // stops auto load-more.
            swipeRecyclerView.loadMoreFinish(false, !TextUtils.isEmpty(cursor));

            if (response.data != null && !response.data.isEmpty()) {
                courseList.addAll(response.data);
            }
            adapter.notifyDataSetChanged();

            // The empty view depends on the merged list, not this response, so an empty later page
            // keeps existing rows.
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
        hideProgressDialog();
        // With rows already shown, a failed page is only toasted; finishing with more pages still
        // allowed lets the next scroll retry.
        if (courseList.isEmpty()) {
            showEmptyDataView(R.drawable.common_empty_data_icon, TextUtils.isEmpty(msg) ? getString(R.string.common_net_fail_tips) : msg);
        } else {
            CommonUtil.showToast(msg);
            swipeRecyclerView.loadMoreFinish(false, true);
        }
    }

    @Override
    public void updateStudyPlanSuccessful(boolean isAdd) {
        // Source 2 marks the event as this page's own, so onUpdateStudyPlan here skips it while
        // other subscribers reload.
        EventBus.getDefault().post(new UpdateStudyPlanEvent(2));
        CommonUtil.showToast(isAdd ? getString(R.string.add_course_toast_add_des) : getString(R.string.add_course_toast_delete_des));
        updateItemStatus(isAdd);
    }

    @Override
    public void updateStudyPlanFail(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            CommonUtil.showToast(msg);
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onUpdateStudyPlan(UpdateStudyPlanEvent event) {
        // 忽略本页发出的更新事件
        if (event != null && event.updateSource != 2) {
            // A direct request with an empty cursor fetches the first page; isClear ensures the
            // reply replaces the list even though the cursor field still holds a later value.
            isClear = true;
            presenter.getCourseList("");
        }
    }

    /**
     * 加载数据
     */
    private void loadData() {
        presenter.getCourseList(cursor);
    }

    /**
     * 添加到学习计划
     *
     * @param course
     * @param position
     */
    private void progressAddStudyPlan(CourseBean course, int position) {
        if (adapter != null && course != null) {
            //记录点击的item条目
            updateItemPosition = position;
            // Position and id are kept so the reply can check that the same course still sits at
            // that row.
            updateItemCourseId = course.id;
            // Removing needs confirmation in a dialog; adding is sent at once. Cancel does
            // nothing.
            if (course.isAddStudyPlan()) {
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
                alertBuilder.setTitle(getString(R.string.tips));
                alertBuilder.setMessage(getString(R.string.add_course_dialog_delete_des));
                alertBuilder.setPositiveButton(getString(R.string.sure), (dialog, which) -> presenter.updateStudyPlan(course.id, UpdateStudyPlanRequest.STATUS_DELETE));
                alertBuilder.setNegativeButton(getString(R.string.cancel), (dialog, which) -> {
                });
                alertBuilder.show();
            } else {
                presenter.updateStudyPlan(course.id, UpdateStudyPlanRequest.STATUS_ADD);
            }
        }
    }

    /**
     * 修改指定课程的状态
     */
    private void updateItemStatus(boolean isAdd) {
        // A reload between the click and the reply can move or drop the row, so the row is
        // changed only while it still holds the clicked course.
        if (courseList != null && updateItemPosition < courseList.size()) {
            CourseBean course = courseList.get(updateItemPosition);
            if (course != null && TextUtils.equals(course.id, updateItemCourseId)) {
                // Set to 1 after an add and 0 after a removal, then only this row is redrawn.
                course.study_plan_status = isAdd ? 1 : 0;
                adapter.notifyItemChanged(updateItemPosition);
            }
        }
    }

    private void progressPageChange(CourseBean course, int position) {
        if (course != null && !TextUtils.isEmpty(course.id)) {
            // Courses the user may attend open the class page; this means an owned course, or a
            // member course for a member user. Anything else opens the course detail page.
            boolean interceptAction = course.hasPermission() || (course.isMemberCourse() && UserInfoManager.getInstance().isMembership());
            if (interceptAction) {
                // 跳转到上课页
                CommonPageExchange.goAttendClassPage(new AhaschoolHost(this), course.id);
            } else {
                CommonPageExchange.goCourseDetailPage(new AhaschoolHost(this), course.id, null);
            }
        }
    }
}
