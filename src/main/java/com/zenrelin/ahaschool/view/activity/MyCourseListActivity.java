/*
 * A cursor-paged list of the user's courses, with a sort panel and a filter panel. The default
 * sort is the first entry of the "mine" sort list in the course config. If that list is missing or
 * empty, nothing is loaded. An empty cursor marks a first-page request, and its success replaces
 * the list. The cursor returned by each reply drives load-more. Both panels are fragments shown in
 * one container. Whether each is open is stored in the selected state of its icon, and the
 * toolbar's scroll flags are cleared while either is open. Panels report choices through
 * setSelectedSortBean and setSelectedSet, which reload from the first page when isNeedRefresh sees
 * a change.
 */
package com.zenrelin.ahaschool.view.activity;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.AhaschoolHost;
import com.zenrelin.ahaschool.base.BaseMvpActivity;
import com.zenrelin.ahaschool.basic.util.CommonUtil;
import com.zenrelin.ahaschool.business.bean.CourseBean;
import com.zenrelin.ahaschool.business.bean.CourseConfigBean;
import com.zenrelin.ahaschool.business.bean.CoursePropertyBean;
import com.zenrelin.ahaschool.business.bean.CourseSortBean;
import com.zenrelin.ahaschool.business.response.CourseListResponse;
import com.zenrelin.ahaschool.db.CourseStudyTimeTableManager;
import com.zenrelin.ahaschool.framework.App;
import com.zenrelin.ahaschool.framework.FragmentController;
import com.zenrelin.ahaschool.presenter.MyCourseListPresenter;
import com.zenrelin.ahaschool.presenter.contract.MyCourseListContract;
import com.zenrelin.ahaschool.util.CommonPageExchange;
import com.zenrelin.ahaschool.util.ConfigInfoManager;
import com.zenrelin.ahaschool.util.EventAnalyticsUtil;
import com.zenrelin.ahaschool.util.ObjectUtil;
import com.zenrelin.ahaschool.view.adapter.MyCourseListRecyclerAdapter;
import com.zenrelin.ahaschool.view.adapter.component.LinearSpaceItemDecoration;
import com.zenrelin.ahaschool.view.fragment.MyCourseFilterFragment;
import com.zenrelin.ahaschool.view.fragment.MyCourseSortFragment;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class MyCourseListActivity extends BaseMvpActivity<MyCourseListPresenter> implements MyCourseListContract.View {

    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView tvMyCourseSort, tvMyCourseFilter;
    private ImageView ivMyCourseSort, ivMyCourseFilter;
    private List<CourseBean> courseList;
    private SwipeRecyclerView recyclerView;
    private MyCourseListRecyclerAdapter adapter;
    /**
     * Empty or null before a first-page request. getCourseListSuccessful checks it to decide
     * whether to clear the list, so it must be reset before such a request.
     */
    private String cursor;
    /**
     * Starts as an empty bean so the id checks in the request calls work before initData picks the
     * configured default.
     */
    private CoursePropertyBean selectedSortBean = new CoursePropertyBean();
    /**
     * Replaced, never changed in place, whenever the filter panel reports a new selection. The
     * same instance goes to the presenter and to the filter fragment.
     */
    private HashSet<CoursePropertyBean> selectedAgeSet = new HashSet<>();
    private HashSet<CoursePropertyBean> selectedCategorySet = new HashSet<>();

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected void initView() {
        super.initView();
        courseList = new ArrayList<>();
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.addItemDecoration(new LinearSpaceItemDecoration((int) getResources().getDimension(R.dimen.list_item_divider_space_large), true));
        // The adapter calls progressPageChange with the clicked course and its row position.
        adapter = new MyCourseListRecyclerAdapter(this, courseList, this::progressPageChange);
        recyclerView.setAdapter(adapter);
        // Load-more continues from the stored cursor. A missing sort id is sent as an empty
        // string.
        recyclerView.setLoadMoreListener(() -> presenter.getMyCourseList(cursor, TextUtils.isEmpty(selectedSortBean.id) ? "" : selectedSortBean.id, selectedCategorySet, selectedAgeSet));
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        // Pull-to-refresh goes through loadData, which resets the cursor so the reply replaces the
        // list.
        swipeRefreshLayout.setOnRefreshListener(this::loadData);
        tvMyCourseSort = findViewById(R.id.tv_course_sort);
        tvMyCourseFilter = findViewById(R.id.tv_course_filter);
        ivMyCourseSort = findViewById(R.id.iv_course_sort_icon);
        ivMyCourseFilter = findViewById(R.id.iv_course_filter_icon);
        findViewById(R.id.ll_course_sort).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            progressCourseSortToggle();
        });
        findViewById(R.id.ll_course_filter).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            progressCourseFilterToggle();
        });
        findViewById(R.id.fl_my_course_search_container).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            CommonPageExchange.goCourseSearchPage(new AhaschoolHost(this), findViewById(R.id.iv_my_course_search), getString(R.string.transition_course_search));
        });
    }

    @Override
    protected void initData() {
        CourseConfigBean courseConfigBean = ConfigInfoManager.getInstance().getCourseConfig();
        // When no config or no sort list exists, the method returns before showing the loading
        // view, so no request is ever made.
        if (courseConfigBean == null || courseConfigBean.sort_list_of_mine == null) {
            return;
        }
        List<CourseSortBean> sortList = courseConfigBean.sort_list_of_mine;
        if (sortList.isEmpty()) {
            return;
        }
        // The first configured sort becomes the default, built from that entry's name and value.
        selectedSortBean = new CoursePropertyBean(sortList.get(0).name, sortList.get(0).value);
        showLoadingView();
        loadData();
    }

    @Override
    public void onReloadData() {
        showLoadingView();
        loadData();
    }

    @Override
    public void getCourseListSuccessful(CourseListResponse result) {
        hideLoadingView();
        swipeRefreshLayout.setRefreshing(false);
        if (result == null) {
            return;
        }
        // Checked before the cursor is overwritten below. An empty value means this reply answers
        // a first-page request.
        if (TextUtils.isEmpty(cursor)) {
            courseList.clear();
        }
        cursor = result.cursor;
        // Marks loading as finished. More pages are offered only when the reply's cursor is
        // non-empty.
        recyclerView.loadMoreFinish(false, !TextUtils.isEmpty(cursor));
        if (result.data != null && !result.data.isEmpty()) {
            CourseStudyTimeTableManager.progressMyCourseListHasNew(result.data);
            courseList.addAll(result.data);
        }
        adapter.notifyDataSetChanged();
        // Checked after merging, so the empty view appears only when the whole list is empty, not
        // when a later page is empty.
        if (courseList.isEmpty()) {
            showEmptyDataView(R.drawable.common_empty_data_icon, R.string.my_qa_question_list_empty_data_des);
        } else {
            hideEmptyDataView();
        }
    }

    @Override
    public void getCourseListFail(String failMessage) {
        hideLoadingView();
        swipeRefreshLayout.setRefreshing(false);
        recyclerView.loadMoreFinish(false, !TextUtils.isEmpty(cursor));
        // With nothing on screen, the failure replaces the list with an empty view. Otherwise the
        // rows stay and the raw message, which may be empty, is shown as a toast.
        if (courseList.isEmpty()) {
            showEmptyDataView(R.drawable.common_empty_data_icon, TextUtils.isEmpty(failMessage) ? getString(R.string.common_net_fail_tips) : failMessage);
        } else {
            CommonUtil.showToast(App.getInstance().getApplicationContext(), failMessage);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_course;
    }

    @Override
    protected String getPageVariable() {
        return "\u5b66\u4e60-\u6211\u7684\u8bfe\u7a0b\u9875";
    }

    @Override
    protected boolean isAllowShowAudioFloating() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back closes an open panel and restores the toolbar's scroll flags instead of leaving the
        // page.
        if (isRankingListShowing()) {
            closeCourseRanking();
            progressScrollFlags();
            return;
        }
        if (isFilterListShowing()) {
            closeCourseFilter();
            progressScrollFlags();
            return;
        }
        super.onBackPressed();
    }

    /**
     * Requests the first page only when isNeedRefresh reports a change. The cursor is cleared
     * first so the success callback replaces the list.
     */
    public void refreshFilterInfo(CoursePropertyBean courseSortModel, HashSet<CoursePropertyBean> categorySet, HashSet<CoursePropertyBean> tagSet) {
        if (isNeedRefresh(courseSortModel, categorySet, tagSet)) {
            cursor = "";
            showLoadingView();
            selectedSortBean = courseSortModel;
            selectedCategorySet = categorySet;
            selectedAgeSet = tagSet;
            presenter.getMyCourseList(cursor, !TextUtils.isEmpty(selectedSortBean.id) ? selectedSortBean.id : "", selectedCategorySet, selectedAgeSet);
        }
    }

    public void setSelectedSortBean(CoursePropertyBean courseSortModel) {
        refreshFilterInfo(courseSortModel, selectedCategorySet, selectedAgeSet);
        // Assigned even when refreshFilterInfo made no request, so the choice is recorded without
        // a reload.
        selectedSortBean = courseSortModel;
    }

    public void setSelectedSet(HashSet<CoursePropertyBean> categorySet, HashSet<CoursePropertyBean> tagSet) {
        refreshFilterInfo(selectedSortBean, categorySet, tagSet);
        selectedCategorySet = categorySet;
        selectedAgeSet = tagSet;
        // The icon is grey when no category or age filter is chosen, and blue otherwise.
        ivMyCourseFilter.setImageResource((isFilterText()) ? R.drawable.course_filter_icon_grey_selector : R.drawable.course_filter_icon_blue_selector);
    }

    public void closeAllFilterFragment() {
        // Both panels are being closed, so scroll flags are restored directly rather than through
        // progressScrollFlags.
        addScrollFlags();
        closeCourseRanking();
        closeCourseFilter();
    }

    private void loadData() {
        cursor = "";
        presenter.getMyCourseList(cursor, !TextUtils.isEmpty(selectedSortBean.id) ? selectedSortBean.id : "", selectedCategorySet, selectedAgeSet);
    }

    private void progressPageChange(CourseBean course, int position) {
        // Rows without an id are ignored.
        if (course == null || TextUtils.isEmpty(course.id)) {
            return;
        }
        // Clears the row's update flag and redraws only that row before opening the course.
        if (course.update) {
            course.update = false;
            if (adapter != null) {
                adapter.notifyItemChanged(position);
            }
        }
        CommonPageExchange.goAttendClassPage(new AhaschoolHost(this), course.id);
        EventAnalyticsUtil.onEventMyCourseListCourseClick(getApplicationContext(), course.id);
    }

    private void progressCourseSortToggle() {
        // Both panels share fl_my_course_fragment_container, so opening one closes the other
        // first.
        if (isFilterListShowing()) {
            closeCourseFilter();
        }
        if (isRankingListShowing()) {
            closeCourseRanking();
        } else {
            showCourseRanking();
        }
        progressScrollFlags();
    }

    private void progressCourseFilterToggle() {
        if (isRankingListShowing()) {
            closeCourseRanking();
        }
        if (isFilterListShowing()) {
            closeCourseFilter();
        } else {
            showCourseFilter();
        }
        progressScrollFlags();
    }

    private void showCourseRanking() {
        if (!isRankingListShowing()) {
            // progressCourseSortText flips the icon's selected state before the fragment is added.
            // That state is what isRankingListShowing reads.
            progressCourseSortText();
            FragmentController.showFragment(getSupportFragmentManager(), MyCourseSortFragment.getInstance(selectedSortBean), R.id.fl_my_course_fragment_container);
        }
    }

    private void closeCourseRanking() {
        if (isRankingListShowing()) {
            progressCourseSortText();
            FragmentController.removeFragment(getSupportFragmentManager(), MyCourseSortFragment.class.getName());
        }
    }

    private void showCourseFilter() {
        if (!isFilterListShowing()) {
            progressCourseFilterText();
            FragmentController.showFragment(getSupportFragmentManager(), MyCourseFilterFragment.getInstance(selectedCategorySet, selectedAgeSet), R.id.fl_my_course_fragment_container);
        }
    }

    private void closeCourseFilter() {
        if (isFilterListShowing()) {
            progressCourseFilterText();
            FragmentController.removeFragment(getSupportFragmentManager(), MyCourseFilterFragment.class.getName());
        }
    }

    private void progressScrollFlags() {
        // A flag value of 0 pins the toolbar while a panel is open. Otherwise scroll, enterAlways
        // and snap let it scroll away, come back on any upward scroll, and settle fully shown or
        // fully hidden.
        if (isRankingListShowing() || isFilterListShowing()) {
            clearScrollFlags();
        } else {
            addScrollFlags();
        }
    }

    private Boolean isRankingListShowing() {
        // The panel's open state lives only in the icon's selected flag. A null icon, before
        // initView has run, counts as closed.
        return (ivMyCourseSort != null) ? ivMyCourseSort.isSelected() : false;
    }

    private Boolean isFilterListShowing() {
        return (ivMyCourseFilter != null) ? ivMyCourseFilter.isSelected() : false;
    }

    private void clearScrollFlags() {
        AppBarLayout.LayoutParams layoutParams = (AppBarLayout.LayoutParams) getToolBar().getLayoutParams();
        layoutParams.setScrollFlags(0);
        getToolBar().setLayoutParams(layoutParams);
    }

    private void addScrollFlags() {
        AppBarLayout.LayoutParams layoutParams = (AppBarLayout.LayoutParams) getToolBar().getLayoutParams();
        layoutParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS | AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP);
        getToolBar().setLayoutParams(layoutParams);
    }

    private Boolean isFilterText() {
        // True when no category and no age is chosen, meaning no filter is active.
        return selectedCategorySet.isEmpty() && selectedAgeSet.isEmpty();
    }

    /**
     * Acts as a toggle. On closing it clears the icon and shows the selected sort's name, using an
     * empty string when that name is empty. On opening it only selects the icon.
     */
    private void progressCourseSortText() {
        if (isRankingListShowing()) {
            ivMyCourseSort.setSelected(false);
            tvMyCourseSort.setText(TextUtils.isEmpty(selectedSortBean.name) ? "" : selectedSortBean.name);
        } else {
            ivMyCourseSort.setSelected(true);
        }
    }

    private void progressCourseFilterText() {
        if (isFilterListShowing()) {
            // On closing, the label is marked selected when any filter is chosen, and its text
            // comes from the presenter.
            tvMyCourseFilter.setSelected(!isFilterText());
            tvMyCourseFilter.setText(presenter.progressFilterText(selectedCategorySet, selectedAgeSet));
            ivMyCourseFilter.setSelected(false);
        } else {
            ivMyCourseFilter.setSelected(true);
        }
    }

    private boolean isNeedRefresh(CoursePropertyBean selectedSortBean, HashSet<CoursePropertyBean> selectedCategorySet, HashSet<CoursePropertyBean> selectedAgeSet) {
        // Because && binds tighter than ||, the null guard and the two sort comparisons form one
        // term. The sort only counts as changed when both its name and its id differ. A differing
        // category set or age set alone makes the result true.
        return !(selectedSortBean == null || selectedCategorySet == null || selectedAgeSet == null) &&
                !ObjectUtil.equals(this.selectedSortBean.name, selectedSortBean.name) && !ObjectUtil.equals(this.selectedSortBean.id, selectedSortBean.id) ||
                !ObjectUtil.equals(this.selectedCategorySet, selectedCategorySet) || !ObjectUtil.equals(this.selectedAgeSet, selectedAgeSet);
    }

}
