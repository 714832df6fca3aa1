/*
 * Shows the user's own course list, with a sort panel and a filter panel that open over the same
 * container. After the presenter loads the course config, the first configured sort option becomes
 * the default and the list fragment is created. The sort and filter fragments call back into
 * setSelectedSortSet or setSelectedSet, which store the choice and ask the list fragment to
 * refresh. The selected state of the sort and filter icons doubles as the record of which panel is
 * open, so each show or close flips that state before adding or removing the fragment. While a
 * panel is open the toolbar's scroll flags are cleared, and they come back once both panels are
 * closed.
 */
package com.zenrelin.ahaschool.view.activity;

import com.google.android.material.appbar.AppBarLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.AhaschoolHost;
import com.zenrelin.ahaschool.base.BaseMvpActivity;
import com.zenrelin.ahaschool.business.bean.CourseConfigBean;
import com.zenrelin.ahaschool.business.bean.CoursePropertyBean;
import com.zenrelin.ahaschool.framework.FragmentController;
import com.zenrelin.ahaschool.presenter.MyCoursePresenter;
import com.zenrelin.ahaschool.presenter.contract.MyCourseContract;
import com.zenrelin.ahaschool.util.CommonPageExchange;
import com.zenrelin.ahaschool.util.ConfigInfoManager;
import com.zenrelin.ahaschool.view.fragment.MyCourseFilterFragment;
import com.zenrelin.ahaschool.view.fragment.MyCourseListFragment;
import com.zenrelin.ahaschool.view.fragment.MyCourseSortFragment;

import java.util.HashSet;

public class MyCourseActivity extends BaseMvpActivity<MyCoursePresenter> implements MyCourseContract.View {
    private FrameLayout flToolBarContainer;
    private MyCourseListFragment courseListFragment;
    private ImageView ivMyCourseSort;
    private ImageView ivMyCourseFilter;
    private TextView tvMyCourseSort;
    private TextView tvMyCourseFilter;
    private ImageView ivSearch;

    /**
     * Current sort choice. It starts as an empty bean, fillData replaces it with the first
     * configured sort option, and each choice from the sort panel replaces it after that.
     */
    private CoursePropertyBean selectedBean = new CoursePropertyBean();
    /**
     * Filter choices of three kinds. All three start empty, meaning no filter, and setSelectedSet
     * swaps them for the sets the filter panel hands back.
     */
    private HashSet<CoursePropertyBean> selectedCategorySet = new HashSet<>();
    private HashSet<CoursePropertyBean> selectedProgressSet = new HashSet<>();
    private HashSet<CoursePropertyBean> selectedStatusSet = new HashSet<>();

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_course;
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected void initView() {
        super.initView();

        flToolBarContainer = findViewById(R.id.fl_my_course_toolbar_container);

        tvMyCourseSort = findViewById(R.id.tv_course_ranking);
        tvMyCourseFilter = findViewById(R.id.tv_course_filter);

        ivMyCourseSort = findViewById(R.id.iv_course_ranking_icon);
        ivMyCourseFilter = findViewById(R.id.iv_course_filter_icon);

        // 默认显示图标
        ivMyCourseSort.setSelected(false);
        ivMyCourseFilter.setSelected(false);
        // Both toggles below first close the other panel, so at most one panel is open at a time.
        findViewById(R.id.view_line_bottom).setVisibility(View.GONE);

        findViewById(R.id.ll_course_ranking).setOnClickListener(view -> {
            progressCourseRankingToggle();
        });
        findViewById(R.id.ll_course_filter).setOnClickListener(view -> {
            progressCourseFilterToggle();
        });

        ivSearch = findViewById(R.id.iv_my_course_search);
        findViewById(R.id.fl_my_course_search_container).setOnClickListener(view -> {
            // Opens the search page with request code 1, passing the search icon and the
            // transition name string.
            CommonPageExchange.goCourseSearchPage(new AhaschoolHost(this), 1,
                    ivSearch, getString(R.string.transition_course_search));
        });
    }

    @Override
    protected void initData() {
        showLoadingView();
        // The result arrives through getCourseConfigSuccessful or getCourseConfigFail, and the
        // list is built only on success.
        presenter.getCourseConfig();
    }

    @Override
    public void getCourseConfigSuccessful() {
        hideLoadingView();
        fillData();
    }

    @Override
    public void getCourseConfigFail(String errorMsg) {
        hideLoadingView();
        // A blank error message falls back to the generic network-failure text.
        showEmptyDataView(R.drawable.common_no_net_icon, TextUtils.isEmpty(errorMsg) ? getString(R.string.common_net_fail_tips) : errorMsg);
    }

    /**
     * 若课程排序显示时，优先关闭
     */
    @Override
    public void onBackPressed() {
        // Back first closes whichever panel is open and restores the scroll flags. The page is
        // left only when both panels are already closed.
        if (isRankingListShowing()) {
            closeCourseRanking();
            progressScrollFlags();
        } else if (isFilterListShowing()) {
            closeCourseFilter();
            progressScrollFlags();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Called with the choice made in the sort panel. It stores the choice and passes it, with the
     * current filter sets, to the list fragment.
     */
    public void setSelectedSortSet(CoursePropertyBean selectedBean) {
        this.selectedBean = selectedBean;

        // 重新获取课程数据
        reCheckCourseList(this.selectedBean, selectedCategorySet, selectedProgressSet, selectedStatusSet);
    }

    /**
     * Called with the filter sets from the filter panel, which are stored as given. The filter
     * icon turns grey when all three sets are empty and blue when any set holds an item, then the
     * list refreshes with the current sort.
     */
    public void setSelectedSet(HashSet<CoursePropertyBean> selectedCategorySet, HashSet<CoursePropertyBean> selectedProgressSet, HashSet<CoursePropertyBean> selectedStatusSet) {
        this.selectedCategorySet = selectedCategorySet;
        this.selectedProgressSet = selectedProgressSet;
        this.selectedStatusSet = selectedStatusSet;
        ivMyCourseFilter.setImageResource(isFilterText() ? R.drawable.course_filter_icon_grey_selector : R.drawable.course_filter_icon_blue_selector);

        // 重新获取课程数据
        reCheckCourseList(selectedBean, this.selectedCategorySet, this.selectedProgressSet, this.selectedStatusSet);
    }

    /**
     * Turns toolbar scrolling back on directly, because nothing covers the list once both panels
     * are closed.
     */
    public void closeAllFilterFragment() {
        addScrollFlags();
        closeCourseRanking();
        closeCourseFilter();
    }

    @Override
    public void onReloadData() {
        // Retry after a failure repeats the request made in initData.
        showLoadingView();
        presenter.getCourseConfig();
    }

    /**
     * Reads the config cached in ConfigInfoManager. If it is null no list fragment is created, so
     * later reCheckCourseList calls do nothing.
     */
    private void fillData() {
        CourseConfigBean courseConfigBean = ConfigInfoManager.getInstance().getCourseConfig();
        if (courseConfigBean != null) {
            // 赋予我的课程排序规则默认值
            if (courseConfigBean.sort_list_of_mine != null && !courseConfigBean.sort_list_of_mine.isEmpty()) {
                // For example, with sort options [A, B] the default becomes a new bean built from
                // A's name and value. An empty or missing list keeps the empty bean.
                selectedBean = new CoursePropertyBean(courseConfigBean.sort_list_of_mine.get(0).name, courseConfigBean.sort_list_of_mine.get(0).value);
            }
            initFragment();
        }
    }

    /**
     * 初始化加载课程列表的Fragment
     */
    private void initFragment() {
        // The fragment starts with the current sort and the three filter sets. Later changes reach
        // it through refreshFilterInfo, not through a new fragment.
        courseListFragment = MyCourseListFragment.getInstance(selectedBean, selectedCategorySet, selectedProgressSet, selectedStatusSet);
        FragmentController.initFragment(getSupportFragmentManager(), courseListFragment, R.id.fl_my_course_fragment_container);
    }

    /**
     * 点击课程排序
     */
    private void progressCourseRankingToggle() {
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

    /**
     * 点击课程筛选
     */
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

    /**
     * 打开课程排序展示
     */
    private void showCourseRanking() {
        // The guard stops the sort fragment from being added twice.
        if (isRankingListShowing()) {
            return;
        }

        // This must run before the fragment is shown, because it selects the icon that
        // isRankingListShowing reads.
        progressCourseSortText();
        FragmentController.showFragment(getSupportFragmentManager(), MyCourseSortFragment.getInstance(selectedBean), R.id.fl_my_course_fragment_container);
    }

    /**
     * 关闭课程排序展示
     */
    private void closeCourseRanking() {
        if (!isRankingListShowing()) {
            return;
        }

        // While the panel is still marked open, this unselects the icon and writes the chosen
        // sort's text into the label. After it returns, isRankingListShowing is false.
        progressCourseSortText();
        // The fragment is removed by its simple class name.
        FragmentController.removeFragment(getSupportFragmentManager(), MyCourseSortFragment.class.getSimpleName());
    }

    /**
     * 打开课程筛选展示
     */
    private void showCourseFilter() {
        if (isFilterListShowing()) {
            return;
        }

        progressCourseFilterText();
        // The filter panel opens with the current three sets.
        FragmentController.showFragment(getSupportFragmentManager(), MyCourseFilterFragment.getInstance(selectedCategorySet, selectedProgressSet, selectedStatusSet), R.id.fl_my_course_fragment_container);
    }

    /**
     * 关闭课程筛选展示
     */
    private void closeCourseFilter() {
        if (!isFilterListShowing()) {
            return;
        }

        // Writes the filter summary and unselects the icon before the fragment is removed.
        progressCourseFilterText();
        FragmentController.removeFragment(getSupportFragmentManager(), MyCourseFilterFragment.class.getSimpleName());
    }

    /**
     * With no panel open, the toolbar scrolls away with the list. With a panel open, the flags are
     * cleared so the toolbar stays in place.
     */
    private void progressScrollFlags() {
        if (!isRankingListShowing() && !isFilterListShowing()) {
            addScrollFlags();
        } else {
            clearScrollFlags();
        }
    }

    /**
     * 判断排序是否已显示
     *
     * @return
     */
    private Boolean isRankingListShowing() {
        // Open state is read from the sort icon's selected flag, and is false before the icon is
        // bound.
        return ivMyCourseSort != null ? ivMyCourseSort.isSelected() : false;
    }

    /**
     * 判断筛选是否已显示
     *
     * @return
     */
    private Boolean isFilterListShowing() {
        return ivMyCourseFilter != null ? ivMyCourseFilter.isSelected() : false;
    }

    private void clearScrollFlags() {
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) flToolBarContainer.getLayoutParams();
        // A flag value of 0 turns off all scroll behaviour of the toolbar container inside the
        // AppBarLayout.
        params.setScrollFlags(0);
        flToolBarContainer.setLayoutParams(params);
    }

    private void addScrollFlags() {
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) flToolBarContainer.getLayoutParams();
        // Scroll, enter-always and snap together: the toolbar hides on scroll down, comes back on
        // any scroll up, and settles fully shown or fully hidden.
        params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS | AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP);
        flToolBarContainer.setLayoutParams(params);
    }

    /**
     * 筛选条件是否没有选择任何项
     */
    private Boolean isFilterText() {
        // True when all three filter sets are empty, so "no selection" gives true.
        return selectedCategorySet.isEmpty() && selectedProgressSet.isEmpty() && selectedStatusSet.isEmpty();
    }

    /**
     * 进行改变排序文字显示
     */
    private void progressCourseSortText() {
        // A toggle keyed on the icon state. When the panel is open it marks it closed and sets the
        // label to the presenter's text for the current sort; when it is closed it only marks it
        // open.
        if (isRankingListShowing()) {
            ivMyCourseSort.setSelected(false);
            // 设置为当前所选的排序展示
            tvMyCourseSort.setText(presenter.progressSortText(selectedBean));
        } else {
            ivMyCourseSort.setSelected(true);
        }
    }

    /**
     * 进行改变筛选文字显示
     */
    private void progressCourseFilterText() {
        if (isFilterListShowing()) {
            // The label is selected only when at least one filter is chosen.
            tvMyCourseFilter.setSelected(!isFilterText());
            // 设置为当前所选的筛选展示
            tvMyCourseFilter.setText(presenter.progressFilterText(selectedCategorySet, selectedProgressSet, selectedStatusSet));
            ivMyCourseFilter.setSelected(false);
        } else {
            ivMyCourseFilter.setSelected(true);
        }
    }

    /**
     * 重新获取我的课程列表
     *
     * @param selectBean
     * @param categorySet
     * @param progressSet
     * @param statusSet
     */
    private void reCheckCourseList(CoursePropertyBean selectBean, HashSet<CoursePropertyBean> categorySet, HashSet<CoursePropertyBean> progressSet, HashSet<CoursePropertyBean> statusSet) {
        // Skips the refresh when the list fragment does not exist yet, for example before the
        // config loads, or when any argument is null.
        if (courseListFragment != null && selectBean != null && categorySet != null && progressSet != null && statusSet != null) {
            courseListFragment.refreshFilterInfo(selectBean, categorySet, progressSet, statusSet);
        }
    }
}
