/*
 * Hosts the home course screen: a view pager whose pages are picked from configured tab ids, a
 * search box whose width collapses and expands by animation, and popup dialogs that depend on
 * login state. initView builds the search box first, then the pager, and registers this fragment
 * as each page's search view state listener. Both width animations share searchContainerWidth and
 * isSearchContainerAnimating, and the width is measured once on the first pre-draw. Presenter
 * callbacks hand their results to HomeDialogManager. Dialog checks run on initData and on every
 * onVisible, and videos are released whenever the fragment is hidden or the page changes.
 */
package com.zenrelin.ahaschool.view.fragment;

import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.AhaschoolHost;
import com.zenrelin.ahaschool.base.BaseActivity;
import com.zenrelin.ahaschool.base.BaseMvpFragment;
import com.zenrelin.ahaschool.business.bean.AgeCategoryBean;
import com.zenrelin.ahaschool.business.bean.BillboardBean;
import com.zenrelin.ahaschool.business.bean.HomeCampusesTabBean;
import com.zenrelin.ahaschool.business.bean.WechatAttentionBean;
import com.zenrelin.ahaschool.db.SharedPreferenceManager;
import com.zenrelin.ahaschool.framework.LoginManager;
import com.zenrelin.ahaschool.framework.UserInfoManager;
import com.zenrelin.ahaschool.listener.OnPageChangedListener;
import com.zenrelin.ahaschool.listener.OnSearchViewStateChangeListener;
import com.zenrelin.ahaschool.listener.OnSimpleAnimatorListener;
import com.zenrelin.ahaschool.presenter.HomeCampusesPresenter;
import com.zenrelin.ahaschool.presenter.contract.HomeCampusesContract;
import com.zenrelin.ahaschool.util.CommonPageExchange;
import com.zenrelin.ahaschool.util.ConfigInfoManager;
import com.zenrelin.ahaschool.util.EventAnalyticsUtil;
import com.zenrelin.ahaschool.util.HomeDialogManager;
import com.zenrelin.ahaschool.util.ObjectUtil;
import com.zenrelin.ahaschool.view.widget.AhaschoolPagerSlidingTabStrip;
import com.zenrelin.ahaschool.view.widget.videoplayer.VideoController;

import java.util.ArrayList;
import java.util.List;

public class HomeCampusesFragment extends BaseMvpFragment<HomeCampusesPresenter> implements OnSearchViewStateChangeListener, HomeCampusesContract.View, OnSimpleAnimatorListener, ValueAnimator.AnimatorUpdateListener {

    /**
     * Tab ids are matched against the ids in the configured tab list, and each one maps to one
     * page fragment in initViewPager.
     */
    public static final String TAB_ID_FEATURED_COURSE = "1";
    public static final String TAB_ID_TOTAL_COURSE = "2";
    public static final String TAB_ID_CURIOUS_STAR = "3";

    private HomeCampusesFeaturedCourseFragment featuredCourseFragment;
    private HomeCampusesTotalCourseFragment totalCourseFragment;
    private HomeCampusesCuriousStarFragment curiousStarFragment;
    /**
     * Keys are pager positions from 0 to count minus 1, and only tabs with a recognised id get an
     * entry.
     */
    private SparseArray<Fragment> pagerFragments;
    private ViewPager viewPager;
    private FrameLayout flSearchContainer;
    /**
     * Stays 0 until the first pre-draw measures the box, and while it is 0 neither hideSearchView
     * nor showSearchIcon starts an animation.
     */
    private int searchContainerWidth;
    /**
     * Set when either animation starts and cleared in onAnimationEnd, so a hide or show call made
     * while one is running is ignored.
     */
    private boolean isSearchContainerAnimating;
    /**
     * After initViewPager it holds only the tabs that got a page, one per pager position and in
     * the same order.
     */
    private List<HomeCampusesTabBean> homeCampusesTabList;

    public static HomeCampusesFragment getInstance() {
        return new HomeCampusesFragment();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_home_campuses;
    }

    protected void initInject() {
        getFragmentComponent().inject(this);
    }

    public void initView(View view) {
        view.findViewById(R.id.data_container).setPadding(0, getStatusBarHeight(), 0, 0);
        syncChildAge();
        initSearchView(view);
        initViewPager(view);
    }

    @Override
    protected void initData() {
        super.initData();
        handleActivityDialog();
    }

    @Override
    protected void onVisible(boolean visible) {
        super.onVisible(visible);
        // Runs on every visibility change, so the stored last-shown time in handleActivityDialog
        // is what keeps the billboard request to one per day.
        handleActivityDialog();
    }

    @Override
    protected void onInvisible(boolean invisible) {
        super.onInvisible(invisible);
        // Stops any playing video once this screen is no longer visible.
        VideoController.releaseAllVideos();
    }

    public void hideSearchView() {
        // Only collapses a fully expanded box: with a measured width of 300 the box must be
        // exactly 300 wide, and it then animates 300 to 0.
        if (searchContainerWidth > 0 && !isSearchContainerAnimating) {
            if (flSearchContainer.getWidth() == searchContainerWidth) {
                isSearchContainerAnimating = true;
                ValueAnimator valueAnimator = ValueAnimator.ofInt(searchContainerWidth, 0);
                // Uses the platform's short animation duration.
                valueAnimator.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
                // The update listener writes each frame's width, and the other listener clears the
                // running flag when the animation ends.
                valueAnimator.addUpdateListener(this);
                valueAnimator.addListener(this);
                valueAnimator.start();
            }
        }
    }

    public void showSearchIcon() {
        // The reverse case only starts from width 0. Because the pre-draw step collapses the box,
        // this is the state the box starts in.
        if (searchContainerWidth > 0 && !isSearchContainerAnimating) {
            if (flSearchContainer.getWidth() == 0) {
                isSearchContainerAnimating = true;
                ValueAnimator valueAnimator = ValueAnimator.ofInt(0, searchContainerWidth);
                valueAnimator.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
                valueAnimator.addUpdateListener(this);
                valueAnimator.addListener(this);
                valueAnimator.start();
            }
        }
    }

    /**
     * Called when either animation ends, which lets the next hide or show call through.
     */
    public void onAnimationEnd() {
        isSearchContainerAnimating = false;
    }

    public void onAnimationUpdate(ValueAnimator animation) {
        // Changing the layout params alone does not resize the view, so requestLayout is needed to
        // apply the animated width.
        flSearchContainer.getLayoutParams().width = (int) animation.getAnimatedValue();
        flSearchContainer.requestLayout();
    }

    @Override
    public void getUserOrderNumSuccessful(int orderNumber) {
        // Only an order count of exactly 1 leads on to the follow-status request; any other count
        // ends the chain here.
        if (orderNumber == 1) {
            presenter.getAttentionStatus();
        }
    }

    @Override
    public void getAttentionStatusSuccessful(WechatAttentionBean wechatAttentionBean) {
        // Assumes the host activity is a BaseActivity.
        HomeDialogManager.getInstance().handleWechatReportDialog((BaseActivity) getActivity(), wechatAttentionBean);
    }

    @Override
    public void getHomeBillboardSuccessful(BillboardBean billboardBean) {
        HomeDialogManager.getInstance().handleBillboardDialog(getContext(), getChildFragmentManager(), billboardBean);
    }

    public void setCheckedTab(String tabId) {
        // Does nothing if called before initViewPager has run. An id with no matching tab also
        // leaves the current page as it is.
        if (viewPager == null || pagerFragments == null || homeCampusesTabList == null) {
            return;
        }
        for (int i = 0; i < homeCampusesTabList.size(); i++) {
            // The list holds one tab per pager position, in order, so index i is the position of
            // the tab whose id matches.
            if (ObjectUtil.equals(homeCampusesTabList.get(i).id, tabId)) {
                viewPager.setCurrentItem(i);
                return;
            }
        }
    }

    private void initViewPager(View view) {
        if (view == null) {
            return;
        }
        pagerFragments = new SparseArray<>();
        featuredCourseFragment = HomeCampusesFeaturedCourseFragment.getInstance();
        featuredCourseFragment.setOnSearchViewStateChangeListener(this);
        totalCourseFragment = HomeCampusesTotalCourseFragment.getInstance();
        totalCourseFragment.setOnSearchViewStateChangeListener(this);
        curiousStarFragment = HomeCampusesCuriousStarFragment.getInstance();
        curiousStarFragment.setOnSearchViewStateChangeListener(this);
        // If the configured tabs are null or empty, the three default tabs are used in the order
        // featured, total, curious star.
        homeCampusesTabList = ConfigInfoManager.getInstance().getCourseConfig().home_tabs;
        if (homeCampusesTabList == null || homeCampusesTabList.isEmpty()) {
            homeCampusesTabList = new ArrayList<>();
            homeCampusesTabList.add(new HomeCampusesTabBean(TAB_ID_FEATURED_COURSE, getString(R.string.home_campuses_tab_featured_course)));
            homeCampusesTabList.add(new HomeCampusesTabBean(TAB_ID_TOTAL_COURSE, getString(R.string.home_campuses_tab_total_course)));
            homeCampusesTabList.add(new HomeCampusesTabBean(TAB_ID_CURIOUS_STAR, getString(R.string.home_campuses_tab_feed)));
        }
        List<HomeCampusesTabBean> pagerTabList = new ArrayList<>();
        for (HomeCampusesTabBean homeCampusesTabBean : homeCampusesTabList) {
            // Null entries are skipped and take no pager position.
            if (homeCampusesTabBean == null) {
                continue;
            }
            Fragment fragment = null;
            switch (homeCampusesTabBean.id) {
                case TAB_ID_FEATURED_COURSE:
                    fragment = featuredCourseFragment;
                    break;
                case TAB_ID_TOTAL_COURSE:
                    fragment = totalCourseFragment;
                    break;
                case TAB_ID_CURIOUS_STAR:
                    fragment = curiousStarFragment;
                    break;
                default:
                    break;
            }
            if (fragment == null) {
                // A tab with an unrecognised id gets no page and takes no position.
                continue;
            }
            // Keys are consecutive pager positions starting at 0.
            pagerFragments.put(pagerFragments.size(), fragment);
            pagerTabList.add(homeCampusesTabBean);
        }
        // Example: configured ids "3", "9", "1" give page 0 curious star and page 1 featured. The
        // list becomes those two tabs, which keeps titles and setCheckedTab lined up with
        // positions.
        homeCampusesTabList = pagerTabList;
        viewPager = view.findViewById(R.id.view_pager);

        AhaschoolPagerSlidingTabStrip pagerSlidingTabStrip = view.findViewById(R.id.pager_sliding_tab_strip);
        pagerSlidingTabStrip.setFadeEnabled(true);
        pagerSlidingTabStrip.setIndicatorWidth(10);
        pagerSlidingTabStrip.setTextScalePivotY(0.7F);
        pagerSlidingTabStrip.setSmoothScrollWhenClickTab(true);
        FragmentPagerAdapter viewPagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int index) {
                return pagerFragments.get(index) != null ? pagerFragments.get(index) : null;
            }

            @Override
            public int getCount() {
                // The page count equals the number of tabs with a recognised id.
                return pagerFragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                if (homeCampusesTabList == null || homeCampusesTabList.isEmpty()) {
                    return "";
                }
                // Titles are read by list index. The list holds one tab per pager position, in
                // order.
                HomeCampusesTabBean homeCampusesTabBean = homeCampusesTabList.get(position);
                return homeCampusesTabBean != null && !TextUtils.isEmpty(homeCampusesTabBean.name) ? homeCampusesTabBean.name : "";
            }
        };
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Releases videos before the new page is told it was selected, but only pages that
                // implement OnPageChangedListener are told.
                VideoController.releaseAllVideos();
                if (pagerFragments.get(position) instanceof OnPageChangedListener) {
                    ((OnPageChangedListener) pagerFragments.get(position)).onPageChanged();
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        pagerSlidingTabStrip.setViewPager(viewPager);
        // The limit equals the page count, so every page is kept alive and none is rebuilt when
        // the user swipes between them.
        viewPager.setOffscreenPageLimit(pagerFragments.size());
    }

    private void initSearchView(View view) {
        flSearchContainer = view.findViewById(R.id.fl_home_campuses_search);
        flSearchContainer.setOnClickListener(onClickView -> {
            VdsAgent.lambdaOnClick(onClickView);
            // Passes the search icon view and the transition name string to the search page
            // opener.
            CommonPageExchange.goCourseSearchPage(new AhaschoolHost(this),
                    view.findViewById(R.id.iv_home_campuses_search), getString(R.string.transition_course_search));
            // The bounds check protects the lookup by current item. Only the featured and total
            // pages log a search event; the curious star page logs none.
            if (viewPager != null && viewPager.getCurrentItem() < pagerFragments.size()) {
                Fragment currentFragment = pagerFragments.get(viewPager.getCurrentItem());
                if (currentFragment instanceof HomeCampusesFeaturedCourseFragment) {
                    EventAnalyticsUtil.onEventHomeCampusesFeaturedCourseSearch(getContext().getApplicationContext());
                } else if (currentFragment instanceof HomeCampusesTotalCourseFragment) {
                    EventAnalyticsUtil.onEventHomeCampusesTotalCourseSearch(getContext().getApplicationContext());
                }
            }
        });
        flSearchContainer.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Runs after the first layout, when the measured width is the box's full width,
                // and removes itself so the measurement happens only once.
                searchContainerWidth = flSearchContainer.getMeasuredWidth();
                flSearchContainer.getViewTreeObserver().removeOnPreDrawListener(this);
                // Collapses the box to width 0 right away. Returning false cancels this frame's
                // draw, so the full-width box is not drawn once before it collapses.
                flSearchContainer.getLayoutParams().width = 0;
                flSearchContainer.requestLayout();
                return false;
            }
        });
    }

    private void syncChildAge() {
        // With no child age the stored category id is left unchanged.
        Integer age = UserInfoManager.getInstance().getUserChildInfo().age;
        if (age == null) {
            return;
        }
        AgeCategoryBean ageCategoryBean = ConfigInfoManager.getInstance().getCourseConfig().getAgeCategoryByAge(age);
        // Stores the id of the category that matches the child's age.
        SharedPreferenceManager.putString(getContext().getApplicationContext(), "homeCampusesAgeCategoryId", ageCategoryBean.id);
    }

    private void handleActivityDialog() {
        // getContext is null when the fragment is not attached to a host, and in that case no
        // dialog work is done.
        if (getContext() == null) {
            return;
        }
        if (LoginManager.isLogin()) {
            // The report-dialog chain starts only when the first-watch flag is set and the dialog
            // has not yet been marked as shown.
            boolean isFirstWatchCourse = SharedPreferenceManager.getBoolean(getContext().getApplicationContext(), "firstWatchCourse", false);
            boolean isHomeCampusesWechatReportDialogHasShown = SharedPreferenceManager.getBoolean(getContext().getApplicationContext(), "homeCampusesWechatReportDialog", false);
            if (isFirstWatchCourse && !isHomeCampusesWechatReportDialogHasShown) {
                presenter.getUserOrderNum();
            }
            String lastShowTime = SharedPreferenceManager.getString(getContext().getApplicationContext(), "billBoardLastShowTime");
            // The stored value is parsed as epoch milliseconds. The billboard is requested unless
            // it was last shown on today's local date.
            boolean billBoardHasBeenShown = !TextUtils.isEmpty(lastShowTime) && DateUtils.isToday(Long.parseLong(lastShowTime));
            if (!billBoardHasBeenShown) {
                presenter.getHomeBillboard();
            }
        } else {
            // Users who are not logged in get the visitor gift dialog instead of the report and
            // billboard checks.
            HomeDialogManager.getInstance().handleVisitorGiftDialog(getContext(), getChildFragmentManager());
        }
    }

}
