/*
 * Shows the course categories in two lists, a main list and a horizontal strip, above a ViewPager
 * that holds one CourseListFragment per category, and keeps all three pointing at the same
 * category. initData must run after initView, because it fills the shared list and the pager that
 * initView creates. A tap in either list, a page change or an age-category change event each lead
 * to progressCategoryClick. That method marks the same category id in both adapters and moves the
 * pager. An AppBarLayout offset listener swaps in the strip once the main category block has
 * scrolled away, and it tells the host whether to show a search icon.
 */
package com.zenrelin.ahaschool.view.fragment;

import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.AhaschoolHost;
import com.zenrelin.ahaschool.base.BaseFragment;
import com.zenrelin.ahaschool.business.bean.CourseCategoryBean;
import com.zenrelin.ahaschool.business.bean.CourseConfigBean;
import com.zenrelin.ahaschool.db.SharedPreferenceManager;
import com.zenrelin.ahaschool.eventbus.HomeCampusesAgeCategoryChangeEvent;
import com.zenrelin.ahaschool.framework.App;
import com.zenrelin.ahaschool.listener.CustomOnPageChangeListener;
import com.zenrelin.ahaschool.listener.OnPageChangedListener;
import com.zenrelin.ahaschool.listener.OnSearchViewStateChangeListener;
import com.zenrelin.ahaschool.util.ConfigInfoManager;
import com.zenrelin.ahaschool.util.EventAnalyticsUtil;
import com.zenrelin.ahaschool.util.EventBusUtil;
import com.zenrelin.ahaschool.view.adapter.CourseCategoryAdapter;
import com.zenrelin.ahaschool.view.adapter.component.HomeGridSpaceItemDecoration;
import com.zenrelin.ahaschool.view.component.processor.campuses.HomeCampusesSearchFilterProcessor;
import com.zenrelin.ahaschool.view.widget.CenterLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeCampusesTotalCourseFragment extends BaseFragment implements OnPageChangedListener {

    /**
     * Age-category id read from shared preferences under homeCampusesAgeCategoryId. It is handed
     * to each new CourseListFragment and re-read whenever a HomeCampusesAgeCategoryChangeEvent
     * arrives.
     */
    private String ageId;
    private RecyclerView horizontalRecyclerView;
    private ViewPager viewPager;
    private FragmentPagerAdapter pagerAdapter;
    /**
     * Backing list shared by both category adapters. Index i matches pager page i, because
     * pagerFragments is built from it in the same order.
     */
    private List<CourseCategoryBean> categoryList;
    private List<CourseListFragment> pagerFragments;
    private View vSearchFilterContainer;
    private HomeCampusesSearchFilterProcessor searchFilterProcessor;
    private CourseCategoryAdapter gridCategoryAdapter;
    private CourseCategoryAdapter horizontalCategoryAdapter;
    /**
     * Absolute AppBarLayout offset in pixels from the last offset callback. It stays 0 until the
     * first callback and is compared against view bottoms to pick what to show.
     */
    private int appbarLayoutOffset;
    private OnSearchViewStateChangeListener onSearchViewStateChangeListener;

    public HomeCampusesTotalCourseFragment() {
    }

    public static HomeCampusesTotalCourseFragment getInstance() {
        return new HomeCampusesTotalCourseFragment();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_home_campuses_total_course;
    }

    @Override
    protected String getPageVariable() {
        return "校园-全部课程";
    }

    @Override
    public void initView(View rootView) {
        // Registered here and unregistered in onDestroy, so age change events reach
        // onAgeCategoryChangeEvent for the whole life of the fragment.
        EventBusUtil.register(this);
        ageId = SharedPreferenceManager.getString(App.getInstance(), "homeCampusesAgeCategoryId");
        categoryList = new ArrayList<>();
        pagerFragments = new ArrayList<>();
        viewPager = rootView.findViewById(R.id.view_pager);
        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.addItemDecoration(new HomeGridSpaceItemDecoration(5, (int) getResources().getDimension(R.dimen.list_item_divider_space)));
        // Both adapters share categoryList and the same click handler, so a tap in either list
        // selects the same category in both.
        gridCategoryAdapter = new CourseCategoryAdapter(R.layout.recycler_item_course_category, categoryList, (bean, position) -> progressCategoryClick(bean, position));
        recyclerView.setAdapter(gridCategoryAdapter);
        horizontalRecyclerView = rootView.findViewById(R.id.recycler_view_horizontal);
        horizontalRecyclerView.setLayoutManager(new CenterLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        horizontalCategoryAdapter = new CourseCategoryAdapter(R.layout.recycler_item_horizontal_course_category, categoryList, (bean, position) -> progressCategoryClick(bean, position));
        horizontalRecyclerView.setAdapter(horizontalCategoryAdapter);
        // getItem hands back the pre-built fragment from pagerFragments rather than creating one,
        // and getCount is 0 until initData fills the list.
        pagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                if (pagerFragments.get(position) != null) {
                    return pagerFragments.get(position);
                }
                return null;
            }

            @Override
            public int getCount() {
                return pagerFragments != null ? pagerFragments.size() : 0;
            }
        };
        viewPager.setAdapter(pagerAdapter);
        // Each page change refreshes the page now shown with the current ageId. Through
        // refreshCourseList it also reselects the matching category in both lists, so swiping
        // keeps the lists in step with the pager.
        viewPager.addOnPageChangeListener((CustomOnPageChangeListener) position -> refreshCourseList(ageId));
        vSearchFilterContainer = rootView.findViewById(R.id.view_home_campuses_total_course_search_filter_container);
        searchFilterProcessor = new HomeCampusesSearchFilterProcessor(new AhaschoolHost(this), vSearchFilterContainer);
        // The processor is started with null here; the listeners set below only send analytics
        // events.
        searchFilterProcessor.process(null);

        searchFilterProcessor.setOnAgeCategoryClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            EventAnalyticsUtil.onEventHomeCampusesTotalCourseAgeCategory(getContext().getApplicationContext());
        });
        searchFilterProcessor.setOnAgeTipsClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            EventAnalyticsUtil.onEventHomeCampusesTotalCourseAgeProvide(getContext().getApplicationContext());
        });
        searchFilterProcessor.setOnAgeCategorySelectedListener((bean, position) -> EventAnalyticsUtil.onEventHomeCampusesTotalCourseAgeCategoryChange(getContext().getApplicationContext(), bean.getSuffix()));
        searchFilterProcessor.setOnSearchClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            EventAnalyticsUtil.onEventHomeCampusesTotalCourseSearch(getContext().getApplicationContext());
        });

        final LinearLayout llCategoryContainer = rootView.findViewById(R.id.ll_home_campuses_total_course_filter_container);
        final AppBarLayout appBarLayout = rootView.findViewById(R.id.app_bar_layout);
        // Example: if the category container's bottom is at 600 px, a verticalOffset of -600 or
        // beyond shows the horizontal strip, and -599 hides it again. The search state is then
        // rechecked against the search container's bottom.
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout1, verticalOffset) -> {
            appbarLayoutOffset = Math.abs(verticalOffset);
            if (appbarLayoutOffset >= llCategoryContainer.getBottom()) {
                showHorizontalCategoryRecyclerView();
            } else {
                hideHorizontalCategoryRecyclerView();
            }
            handleSearchViewState();
        });
    }

    @Override
    protected void initData() {
        CourseConfigBean courseConfig = ConfigInfoManager.getInstance().getCourseConfig();
        categoryList.addAll(courseConfig.getCourseCategoryList(true));
        gridCategoryAdapter.notifyDataSetChanged();
        // With no categories the pager stays empty and nothing is selected.
        if (!categoryList.isEmpty()) {
            for (CourseCategoryBean courseCategoryBean : categoryList) {
                // One fragment per category, in category order, so pager position equals category
                // index. Each fragment gets the ageId known at this point and the fixed tag
                // app_allcourse.
                CourseListFragment courseListFragment = CourseListFragment.getInstance(courseCategoryBean, ageId, "app_allcourse", false);
                // itemBean is unused; the click event is sent only when the clicked bean has a
                // non-empty course_id.
                courseListFragment.setOnCourseListItemClickListener((itemBean, bean) -> {
                    if (bean != null && !TextUtils.isEmpty(bean.course_id)) {
                        EventAnalyticsUtil.onEventHomeCampusesTotalCourseClick(getContext().getApplicationContext(), bean.course_id);
                    }
                });
                pagerFragments.add(courseListFragment);
            }
            pagerAdapter.notifyDataSetChanged();
            // Opens page 0 without animation and marks category 0 in both lists;
            // setSelectedPosition is given the category id, not the index.
            viewPager.setCurrentItem(0, false);
            gridCategoryAdapter.setSelectedPosition(categoryList.get(0).id);
            horizontalCategoryAdapter.setSelectedPosition(categoryList.get(0).id);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtil.unregister(this);
        // The null check skips release when initView never created the processor.
        if (searchFilterProcessor != null) {
            searchFilterProcessor.release();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAgeCategoryChangeEvent(HomeCampusesAgeCategoryChangeEvent ageCategoryChangeEvent) {
        // The new id is read from shared preferences, not from the event object, and only the page
        // now shown is refreshed.
        ageId = SharedPreferenceManager.getString(App.getInstance(), "homeCampusesAgeCategoryId");
        refreshCourseList(ageId);
    }

    /**
     * Does nothing until initData has built at least one page. Otherwise it refreshes the fragment
     * at the current pager position, then reselects that category through progressCategoryClick,
     * which also sends a category-click analytics event.
     */
    public void refreshCourseList(String ageId) {
        if (pagerFragments.isEmpty() || categoryList.isEmpty()) {
            return;
        }
        int currentPosition = viewPager.getCurrentItem();
        ((CourseListFragment) pagerAdapter.getItem(currentPosition)).refreshCourseList(ageId);
        progressCategoryClick(categoryList.get(currentPosition), currentPosition);
    }

    public void setOnSearchViewStateChangeListener(OnSearchViewStateChangeListener onSearchViewStateChangeListener) {
        this.onSearchViewStateChangeListener = onSearchViewStateChangeListener;
    }

    /**
     * Rechecks the search view state using the last stored app bar offset.
     */
    @Override
    public void onPageChanged() {
        handleSearchViewState();
    }

    /**
     * A null bean is ignored. A non-empty id selects that id in both adapters, scrolls the strip
     * to position and moves the pager there without animation. A non-empty name sends an analytics
     * event on its own, so a bean with a name but no id is logged without anything moving.
     */
    private void progressCategoryClick(CourseCategoryBean courseCategoryBean, int position) {
        if (courseCategoryBean != null) {
            if (!TextUtils.isEmpty(courseCategoryBean.id)) {
                gridCategoryAdapter.setSelectedPosition(courseCategoryBean.id);
                horizontalCategoryAdapter.setSelectedPosition(courseCategoryBean.id);
                horizontalRecyclerView.smoothScrollToPosition(position);
                viewPager.setCurrentItem(position, false);
            }
            if (!TextUtils.isEmpty(courseCategoryBean.name)) {
                EventAnalyticsUtil.onEventHomeCampusesTotalCourseCategoryClick(getContext().getApplicationContext(), courseCategoryBean.name);
            }
        }
    }

    private void showHorizontalCategoryRecyclerView() {
        // The visibility check means repeated offset callbacks start the slide-in animation only
        // when the strip changes from GONE.
        if (horizontalRecyclerView.getVisibility() == View.GONE) {
            horizontalRecyclerView.setVisibility(View.VISIBLE);
            horizontalRecyclerView.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.anim_translate_top_in_medium));
        }
    }

    private void hideHorizontalCategoryRecyclerView() {
        // Likewise, the slide-out animation starts only when the strip changes from VISIBLE.
        if (horizontalRecyclerView.getVisibility() == View.VISIBLE) {
            horizontalRecyclerView.setVisibility(View.GONE);
            horizontalRecyclerView.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.anim_translate_bottom_out_medium));
        }
    }

    /**
     * Does nothing without a listener or container. Example: with the search container bottom at
     * 120 px, an offset of 120 or more calls showSearchIcon, and anything less calls
     * hideSearchView.
     */
    private void handleSearchViewState() {
        if (onSearchViewStateChangeListener != null && vSearchFilterContainer != null) {
            if (appbarLayoutOffset >= vSearchFilterContainer.getBottom()) {
                onSearchViewStateChangeListener.showSearchIcon();
            } else {
                onSearchViewStateChangeListener.hideSearchView();
            }
        }
    }
}
