/*
 * Shows the study plan's courses as a paged list. refreshData empties the cursor and loadData asks
 * the presenter for the page at the current cursor. getStudyPlanListSuccessful clears the list on
 * a first page, appends the rows and keeps the new cursor for auto load more. Deleting goes
 * through a confirm dialog, remembers deletingCourse and calls presenter.updateStudyPlan. The
 * success callback posts an UpdateStudyPlanEvent, which this page also receives through its
 * EventBus registration and answers by reloading from the first page. A drag swaps entries in
 * courseList, which the adapter shares.
 */
package com.zenrelin.ahaschool.view.activity;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.yanzhenjie.recyclerview.touch.OnItemMoveListener;
import com.yanzhenjie.recyclerview.touch.OnItemStateChangedListener;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.AhaschoolHost;
import com.zenrelin.ahaschool.base.BaseMvpActivity;
import com.zenrelin.ahaschool.basic.util.CommonUtil;
import com.zenrelin.ahaschool.business.bean.CourseBean;
import com.zenrelin.ahaschool.business.response.CourseListResponse;
import com.zenrelin.ahaschool.db.SharedPreferenceManager;
import com.zenrelin.ahaschool.eventbus.UpdateStudyPlanEvent;
import com.zenrelin.ahaschool.framework.App;
import com.zenrelin.ahaschool.presenter.StudyPlanListPresenter;
import com.zenrelin.ahaschool.presenter.contract.StudyPlanListContract;
import com.zenrelin.ahaschool.util.CommonPageExchange;
import com.zenrelin.ahaschool.util.EventAnalyticsUtil;
import com.zenrelin.ahaschool.util.EventBusUtil;
import com.zenrelin.ahaschool.view.adapter.StudyPlanListAdapter;
import com.zenrelin.ahaschool.view.component.processor.StudyPlanListGuideViewProcessor;
import com.zenrelin.ahaschool.view.widget.SwipeRecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The courses of the study plan. A row swipes open a delete menu that removes the course from the
 * plan, and a long press drags it to another place in the list. The header leads to the finished
 * courses and to adding courses.
 */
public class StudyPlanListActivity extends BaseMvpActivity<StudyPlanListPresenter> implements StudyPlanListContract.View {

    private SwipeRecyclerView swipeRecyclerView;
    /**
     * Built on courseList itself, so every change to that list must be followed by an adapter
     * notify call.
     */
    private StudyPlanListAdapter adapter;
    private List<CourseBean> courseList;
    /**
     * Cursor of the next page; empty means the next response is a first page.
     */
    private String cursor;
    /**
     * The course whose removal is waiting for the server's answer.
     */
    private CourseBean deletingCourse;

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_study_plan_list;
    }


    @Override
    protected void initView() {
        super.initView();
        // Paired with the unregister in onDestroy; it lets onUpdateStudyPlan receive events while
        // the page exists.
        EventBusUtil.register(this);
        swipeRecyclerView = findViewById(R.id.recycler_view);
        // Inflated with the recycler as parent for layout params but not attached; addHeaderView
        // places it.
        View headerView = getLayoutInflater().inflate(R.layout.view_study_plan_list_header, swipeRecyclerView, false);
        headerView.findViewById(R.id.tv_study_plan_list_header_completed).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            CommonPageExchange.goStudyCompletedPage(new AhaschoolHost(this));
        });
        headerView.findViewById(R.id.tv_study_plan_list_header_add_course).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            goAddCoursePage();
        });
        swipeRecyclerView.addHeaderView(headerView);
        // When the end is reached, the list calls the loadData set below with the current cursor.
        swipeRecyclerView.setAutoLoadMore(true);
        swipeRecyclerView.setOnDeleteMenuClickListener(this::onDeleteClick);
        swipeRecyclerView.setLongPressDragEnabled(true);
        swipeRecyclerView.setOnItemMoveListener(new OnItemMoveListener() {
            @Override
            public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
                // Returning false refuses the move, which keeps rows off the header.
                return moveCourse(srcHolder, targetHolder);
            }

            // Empty body: a dismissal changes nothing in courseList.
            @Override
            public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {
            }
        });
        // Rows show their place in the list, so they are redrawn once a drag is dropped.
        swipeRecyclerView.setOnItemStateChangedListener((viewHolder, actionState) -> {
            if (actionState == OnItemStateChangedListener.ACTION_STATE_IDLE) {
                adapter.notifyDataSetChanged();
            }
        });
        courseList = new ArrayList<>();
        // The click callback ignores the position and opens the course itself.
        adapter = new StudyPlanListAdapter(this, courseList, (course, position) -> onCourseClick(course));
        swipeRecyclerView.setAdapter(adapter);
        swipeRecyclerView.setLoadMoreListener(this::loadData);
    }

    @Override
    protected void initData() {
        super.initData();
        showLoadingView();
        // Only this first load shows the full-page loading view; refreshes from events reload
        // quietly.
        refreshData();
    }

    @Override
    public void onReloadData() {
        super.onReloadData();
        // Reuses initData, including its super call, so a retry shows the loading view again and
        // restarts from the first page.
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtil.unregister(this);
    }

    @Override
    public void getStudyPlanListSuccessful(CourseListResponse response) {
        hideLoadingView();
        hideProgressDialog();
        // A null response leaves the list, the cursor and the load-more state unchanged.
        if (response == null) {
            return;
        }
        // For example, after refreshData the cursor is "", so the rows are replaced. A later page
        // loaded with cursor "abc" is appended.
        if (TextUtils.isEmpty(cursor)) {
            courseList.clear();
        }
        cursor = response.cursor;
        // The second argument is true only when the response carried a non-empty cursor, and that
        // cursor is what the next loadData sends.
        swipeRecyclerView.loadMoreFinish(false, !TextUtils.isEmpty(cursor));
        if (response.data != null && !response.data.isEmpty()) {
            courseList.addAll(response.data);
        }
        adapter.notifyDataSetChanged();
        // An empty plan shows a page with an add-course button that leads to the same place as the
        // header button.
        if (courseList.isEmpty()) {
            showEmptyDataView(R.layout.view_empty_data, R.drawable.common_no_course_icon,
                    getString(R.string.study_plan_list_empty_data_des), getString(R.string.study_plan_list_add_course),
                    v -> {
                        VdsAgent.lambdaOnClick(v);
                        goAddCoursePage();
                    }, null);
        } else {
            hideEmptyDataView();
            // The guide is tried only when rows exist, since it points at them on screen.
            showGuideView();
        }
    }

    @Override
    public void getStudyPlanListFail(String errorMessage) {
        hideLoadingView();
        hideProgressDialog();
        // A failed first page shows the full-page error. A failed later page keeps the shown rows
        // and ends loading more with true as the second argument.
        if (courseList.isEmpty()) {
            showEmptyDataView(R.drawable.common_no_net_icon, TextUtils.isEmpty(errorMessage) ? getString(R.string.common_net_fail_tips) : errorMessage);
        } else {
            swipeRecyclerView.loadMoreFinish(false, true);
            CommonUtil.showToast(App.getInstance().getApplicationContext(), errorMessage);
        }
    }

    @Override
    public void updateStudyPlanSuccessful(boolean isAdd) {
        hideProgressDialog();
        // isAdd picks the toast text.
        CommonUtil.showToast(App.getInstance().getApplicationContext(), isAdd ? R.string.add_course_toast_add_des : R.string.add_course_toast_delete_des);
        if (deletingCourse != null) {
            // The list pages showing this course flip its plan status; this page reloads on the
            // same event.
            EventBus.getDefault().post(new UpdateStudyPlanEvent(deletingCourse.id));
            // Cleared so a later success with no pending delete posts nothing.
            deletingCourse = null;
        }
    }

    @Override
    public void updateStudyPlanFail(String errorMessage) {
        hideProgressDialog();
        // Clearing it keeps a failed removal from being posted by a later success.
        deletingCourse = null;
        if (!TextUtils.isEmpty(errorMessage)) {
            CommonUtil.showToast(App.getInstance().getApplicationContext(), errorMessage);
        }
    }

    /**
     * Any change to the plan, made here or on another page, reloads the list from its first page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateStudyPlan(UpdateStudyPlanEvent event) {
        // The cursor is reset, so the answer replaces the whole list.
        refreshData();
    }

    private void refreshData() {
        // An empty cursor makes the next successful answer clear the list before adding rows.
        cursor = "";
        loadData();
    }

    private void loadData() {
        presenter.getStudyPlanList(cursor);
    }

    private void goAddCoursePage() {
        EventAnalyticsUtil.onEventStudyPlanListAddCourse(getApplicationContext());
        CommonPageExchange.goStudyPlanAddCoursePage(new AhaschoolHost(this), null, null);
    }

    private void onCourseClick(CourseBean course) {
        // Courses without an id are not opened.
        if (course == null || TextUtils.isEmpty(course.id)) {
            return;
        }
        CommonPageExchange.handleGoCourseDetail(new AhaschoolHost(this), course);
    }

    /**
     * The position is the course's index in the list (the menu listener leaves the header out).
     */
    private void onDeleteClick(int position) {
        // A stale or out-of-range position, or a null entry, shows no dialog.
        if (position < 0 || position >= courseList.size() || courseList.get(position) == null) {
            return;
        }
        CourseBean course = courseList.get(position);
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.tips))
                .setMessage(getString(R.string.add_course_dialog_delete_des))
                .setPositiveButton(getString(R.string.sure), (dialog, which) -> {
                    VdsAgent.lambdaOnDialogClick(dialog, which);
                    EventAnalyticsUtil.onEventStudyPlanListDeleteCourse(getApplicationContext());
                    // Set before the request so updateStudyPlanSuccessful can post this course's
                    // id.
                    deletingCourse = course;
                    showProgressDialog();
                    presenter.updateStudyPlan(course.id, 0);
                })
                .setNegativeButton(getString(R.string.cancel), (dialog, which) -> VdsAgent.lambdaOnDialogClick(dialog, which))
                .show();
    }

    /**
     * Holder positions count the header, list indexes do not; nothing moves onto the header.
     */
    private boolean moveCourse(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
        int headerCount = swipeRecyclerView.getHeaderCount();
        // Example with one header: holder positions 1 and 3 become list indexes 0 and 2. The
        // header at holder 0 becomes -1 and is refused.
        int fromPosition = srcHolder.getAdapterPosition() - headerCount;
        int toPosition = targetHolder.getAdapterPosition() - headerCount;
        if (fromPosition < 0 || toPosition < 0 || fromPosition >= courseList.size() || toPosition >= courseList.size()) {
            return false;
        }
        // Swapping the entries keeps courseList in the same order as the rows on screen.
        Collections.swap(courseList, fromPosition, toPosition);
        adapter.notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    /**
     * The swipe and drag guide is shown over the page once, until its last button is pressed.
     */
    private void showGuideView() {
        // Once the stored flag is true the guide is skipped for good; a missing key counts as
        // false.
        if (SharedPreferenceManager.getBoolean(getApplicationContext(), "studyPlanListGuideTips", false)) {
            return;
        }
        ViewGroup contentView = findViewById(android.R.id.content);
        // Posted so the rows are laid out before the guide reads their place on screen.
        swipeRecyclerView.post(() -> {
            // Skips when the page is closing or when the content view already holds more than one
            // child, so the guide is not added over another view there.
            if (isFinishing() || contentView.getChildCount() > 1) {
                return;
            }
            // The constructor alone builds the guide; no reference to it is kept.
            new StudyPlanListGuideViewProcessor(contentView, swipeRecyclerView, courseList);
        });
    }
}
