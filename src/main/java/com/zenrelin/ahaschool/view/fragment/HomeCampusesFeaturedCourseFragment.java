/*
 * Fragment for the featured-course page of the campuses home tab, showing a scrolling page built
 * from sections, each filled by its own processor bound to one container view. initData shows a
 * loading view, renders cached offline data from the presenter if any, then always asks for fresh
 * data. The result comes back through getCampusesFeaturedDataSuccessful or
 * getCampusesFeaturedDataFail, and success feeds the stored bean to fillData. Login and
 * age-category events rerun initData. Scroll position drives the host's search view, scroll state
 * is passed to the subject section and an outer listener, and shared video playback follows the
 * fragment lifecycle.
 */
package com.zenrelin.ahaschool.view.fragment;

import android.view.View;

import androidx.core.widget.NestedScrollView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.AhaschoolHost;
import com.zenrelin.ahaschool.base.BaseMvpFragment;
import com.zenrelin.ahaschool.basic.util.CommonUtil;
import com.zenrelin.ahaschool.business.bean.AgeCategoryBean;
import com.zenrelin.ahaschool.business.bean.CourseBean;
import com.zenrelin.ahaschool.business.bean.HomeCampusesFeaturedCourseBean;
import com.zenrelin.ahaschool.eventbus.HomeCampusesAgeCategoryChangeEvent;
import com.zenrelin.ahaschool.eventbus.LoginSuccessfulEvent;
import com.zenrelin.ahaschool.framework.App;
import com.zenrelin.ahaschool.listener.OnPageChangedListener;
import com.zenrelin.ahaschool.listener.OnSearchViewStateChangeListener;
import com.zenrelin.ahaschool.presenter.HomeCampusesFeaturedCoursePresenter;
import com.zenrelin.ahaschool.presenter.contract.HomeCampusesFeaturedCourseContract;
import com.zenrelin.ahaschool.util.EventAnalyticsUtil;
import com.zenrelin.ahaschool.util.EventBusUtil;
import com.zenrelin.ahaschool.view.component.processor.campuses.HomeCampusesBannerProcessor;
import com.zenrelin.ahaschool.view.component.processor.campuses.HomeCampusesBillboardProcessor;
import com.zenrelin.ahaschool.view.component.processor.campuses.HomeCampusesBookingProcessor;
import com.zenrelin.ahaschool.view.component.processor.campuses.HomeCampusesDailyVideoProcessor;
import com.zenrelin.ahaschool.view.component.processor.campuses.HomeCampusesHotEntranceProcessor;
import com.zenrelin.ahaschool.view.component.processor.campuses.HomeCampusesLoginGuideProcessor;
import com.zenrelin.ahaschool.view.component.processor.campuses.HomeCampusesRecommendProcessor;
import com.zenrelin.ahaschool.view.component.processor.campuses.HomeCampusesSearchFilterProcessor;
import com.zenrelin.ahaschool.view.component.processor.campuses.HomeCampusesSubjectProcessor;
import com.zenrelin.ahaschool.view.widget.AhaschoolSwipeRefreshLayout;
import com.zenrelin.ahaschool.view.widget.videoplayer.VideoController;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the presenter's view, a page-change target, and a listener for both scroll position and
 * the custom scroll view's scroll state.
 */
public class HomeCampusesFeaturedCourseFragment extends BaseMvpFragment<HomeCampusesFeaturedCoursePresenter>
        implements HomeCampusesFeaturedCourseContract.View, OnPageChangedListener, NestedScrollView.OnScrollChangeListener, com.zenrelin.ahaschool.view.widget.NestedScrollView.OnScrollStateListener {

    private AhaschoolSwipeRefreshLayout swipeRefreshLayout;
    private com.zenrelin.ahaschool.view.widget.NestedScrollView nestedScrollView;
    /**
     * The bottom edge of this container is the scroll threshold that handleSearchViewState
     * compares against.
     */
    private View vSearchFilterContainer;

    /**
     * The processors are created once in initViewProcessors, and fillData and the presenter
     * callbacks use them afterwards.
     */
    private HomeCampusesSearchFilterProcessor searchFilterProcessor;
    private HomeCampusesBannerProcessor bannerProcessor;
    private HomeCampusesHotEntranceProcessor hotEntranceProcessor;
    private HomeCampusesDailyVideoProcessor dailyVideoProcessor;
    private HomeCampusesSubjectProcessor subjectProcessor;
    private HomeCampusesBillboardProcessor billboardProcessor;
    private HomeCampusesBookingProcessor bookingProcessor;
    private HomeCampusesLoginGuideProcessor loginGuideProcessor;
    private HomeCampusesRecommendProcessor recommendProcessor;

    /**
     * Holds the last delivered page data. While it is null, a failed load shows the empty view
     * instead of a toast.
     */
    private HomeCampusesFeaturedCourseBean homeCampusesFeaturedCourseBean;
    /**
     * Optional outer listener that receives the scroll state after the subject section has handled
     * it.
     */
    private com.zenrelin.ahaschool.view.widget.NestedScrollView.OnScrollStateListener onScrollStateListener;
    /**
     * Optional. While it is null, scroll changes and page changes have no effect on the search
     * view.
     */
    private OnSearchViewStateChangeListener onSearchViewStateChangeListener;

    public static HomeCampusesFeaturedCourseFragment getInstance() {
        return new HomeCampusesFeaturedCourseFragment();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_home_campuses_featured_course;
    }

    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }

    @Override
    protected boolean isSaveInstanceState() {
        return false;
    }

    @Override
    public void initView(View view) {
        // Registration is needed for the two @Subscribe handlers below and is undone in onDestroy.
        EventBusUtil.register(this);
        nestedScrollView = (com.zenrelin.ahaschool.view.widget.NestedScrollView) view.findViewById(R.id.nested_scroll_view);
        // Two separate callbacks: this one reports scroll state from the custom view, and the next
        // one reports position changes.
        nestedScrollView.setOnScrollStateListener(this);
        nestedScrollView.setOnScrollChangeListener(this);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        // Pull-to-refresh skips the offline cache and requests network data directly. Both result
        // callbacks stop the spinner.
        swipeRefreshLayout.setOnRefreshListener(() -> presenter.getCampusesFeaturedData());
        initViewProcessors(view);
    }

    @Override
    protected void initData() {
        super.initData();
        // The loading view stays up until one of the two result callbacks hides it.
        showLoadingView();
        // The local variable shadows the field. The field is set only inside
        // getCampusesFeaturedDataSuccessful, so cached content appears before the network answers.
        HomeCampusesFeaturedCourseBean homeCampusesFeaturedCourseBean = presenter.getCampusesFeaturedCourseOfflineData();
        if (homeCampusesFeaturedCourseBean != null) {
            getCampusesFeaturedDataSuccessful(homeCampusesFeaturedCourseBean);
        }
        // Runs even after a cache hit. A later success replaces the cached bean and fills every
        // section again.
        presenter.getCampusesFeaturedData();
    }

    @Override
    protected void onReloadData() {
        super.onReloadData();
        // A reload repeats the whole sequence, including rendering the offline cache.
        initData();
    }

    @Override
    protected String getPageVariable() {
        return "校园-aha精选";
    }

    @Override
    public void onPause() {
        super.onPause();
        // VideoController is static, so pausing and resuming here affects all of its videos, not
        // just this page's.
        VideoController.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        VideoController.resume();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The null check covers lifecycle calls that arrive before initView has built the
        // processors.
        if (dailyVideoProcessor != null) {
            dailyVideoProcessor.onStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases every video, stops event delivery, and lets the search filter processor release
        // its own resources.
        VideoController.releaseAllVideos();
        EventBusUtil.unregister(this);
        if (searchFilterProcessor != null) {
            searchFilterProcessor.release();
        }
    }

    public void setOnScrollStateListener(com.zenrelin.ahaschool.view.widget.NestedScrollView.OnScrollStateListener onScrollStateListener) {
        this.onScrollStateListener = onScrollStateListener;
    }

    public void setOnSearchViewStateChangeListener(OnSearchViewStateChangeListener onSearchViewStateChangeListener) {
        this.onSearchViewStateChangeListener = onSearchViewStateChangeListener;
    }

    @Override
    public void getCampusesFeaturedDataSuccessful(HomeCampusesFeaturedCourseBean homeCampusesFeaturedCourseBean) {
        // Shared by cached and network results, so it also clears spinners and dialogs that are
        // not showing.
        swipeRefreshLayout.setRefreshing(false);
        hideProgressDialog();
        hideLoadingView();
        this.homeCampusesFeaturedCourseBean = homeCampusesFeaturedCourseBean;
        fillData();
    }

    @Override
    public void getCampusesFeaturedDataFail(String message) {
        swipeRefreshLayout.setRefreshing(false);
        hideProgressDialog();
        hideLoadingView();
        // Example: on a first launch with no cache and no network, the bean is null, so the
        // no-network empty view shows the message. If cached data was already shown, the page
        // keeps it and only a toast appears.
        if (homeCampusesFeaturedCourseBean == null) {
            showEmptyDataView(R.drawable.common_no_net_icon, message);
        } else {
            CommonUtil.showToast(App.getInstance().getApplicationContext(), message);
        }
    }

    /**
     * Delivered on the main thread because initData touches views. It runs even when data is
     * already present.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccessful(LoginSuccessfulEvent event) {
        //refresh data anyway when login successful
        initData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAgeCategoryChangeEvent(HomeCampusesAgeCategoryChangeEvent event) {
        // A change of age category reloads the whole page through the same path as first load.
        initData();
    }

    @Override
    public void updateCourseBookingStatusSuccessful(boolean isBooking) {
        // Completes a round trip: the booking processor's callback calls
        // presenter.updateCourseBookingStatus, and the outcome arrives here.
        if (bookingProcessor != null) {
            bookingProcessor.updateCourseStatus(isBooking);
        }
    }

    @Override
    public void updateRecommendCourseSuccessful(List<CourseBean> courseBeans) {
        // Second half of the recommend refresh started in initViewProcessors: the loading state is
        // hidden and the new list replaces the section's content.
        if (recommendProcessor != null) {
            recommendProcessor.hideLoadingView();
            recommendProcessor.process(courseBeans);
        }
    }

    @Override
    public void updateRecommendCourseFail() {
        // On failure only the loading state is removed, so the previous recommended courses stay
        // visible.
        if (recommendProcessor != null) {
            recommendProcessor.hideLoadingView();
        }
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Only the vertical offset matters for the search view.
        handleSearchViewState(scrollY);
    }

    @Override
    public void onScrollState(int state) {
        // The subject section sees the state before the outer listener does.
        if (subjectProcessor != null) {
            subjectProcessor.handleSubjectScroll(state);
        }
        if (onScrollStateListener != null) {
            onScrollStateListener.onScrollState(state);
        }
    }

    @Override
    public void onPageChanged() {
        // Re-checks against the current offset so the host's search view matches this page when it
        // becomes current.
        handleSearchViewState(nestedScrollView.getScrollY());
    }

    private void initViewProcessors(View root) {
        vSearchFilterContainer = root.findViewById(R.id.view_home_campuses_featured_course_search_filter_container);

        // One host is shared by most processors. The daily video processor takes the fragment
        // itself.
        AhaschoolHost host = new AhaschoolHost(this);
        bannerProcessor = new HomeCampusesBannerProcessor(host, root.findViewById(R.id.view_home_campuses_course_banner_container));
        hotEntranceProcessor = new HomeCampusesHotEntranceProcessor(host, root.findViewById(R.id.view_home_campuses_hot_entrance_container));
        dailyVideoProcessor = new HomeCampusesDailyVideoProcessor(this, root.findViewById(R.id.view_home_campuses_daily_video_container));
        billboardProcessor = new HomeCampusesBillboardProcessor(host, root.findViewById(R.id.view_home_campuses_billboard_container));
        subjectProcessor = new HomeCampusesSubjectProcessor(host, root.findViewById(R.id.view_home_campuses_subject_container));
        bookingProcessor = new HomeCampusesBookingProcessor(host, root.findViewById(R.id.view_home_campuses_booking_container), (courseCode, bookingStatus) -> presenter.updateCourseBookingStatus(courseCode, bookingStatus));
        loginGuideProcessor = new HomeCampusesLoginGuideProcessor(host, root.findViewById(R.id.view_home_campuses_login_guide_container));
        // The lambda reads the recommendProcessor field, which has been assigned by the time the
        // callback fires.
        recommendProcessor = new HomeCampusesRecommendProcessor(host, root.findViewById(R.id.view_home_campuses_recommend_container), () -> {
            recommendProcessor.showLoadingView();
            presenter.updateRecommendCourse();
        });

        searchFilterProcessor = new HomeCampusesSearchFilterProcessor(host, vSearchFilterContainer);
        // Processed once with null here, and fillData never touches it, so page data does not
        // refresh this section.
        searchFilterProcessor.process(null);
        searchFilterProcessor.setOnAgeCategoryClickListener((View v) -> {
            // Each click lambda passes the clicked view to VdsAgent.lambdaOnClick and then logs an
            // analytics event using the application context.
            VdsAgent.lambdaOnClick(v);
            EventAnalyticsUtil.onEventHomeCampusesFeaturedCourseAgeCategory(getContext().getApplicationContext());
        });
        searchFilterProcessor.setOnAgeTipsClickListener((View v) -> {
            VdsAgent.lambdaOnClick(v);
            EventAnalyticsUtil.onEventHomeCampusesFeaturedCourseAgeProvide(getContext().getApplicationContext());
        });
        // Selecting a category logs the chosen category's suffix. No view is involved, so there is
        // no VdsAgent call.
        searchFilterProcessor.setOnAgeCategorySelectedListener((AgeCategoryBean ageCategoryBean, int position) -> EventAnalyticsUtil.onEventHomeCampusesFeaturedCourseAgeCategoryChange(getContext().getApplicationContext(), ageCategoryBean.getSuffix()));
        searchFilterProcessor.setOnSearchClickListener((View v) -> {
            VdsAgent.lambdaOnClick(v);
            EventAnalyticsUtil.onEventHomeCampusesFeaturedCourseSearch(getContext().getApplicationContext());
        });
    }

    private void fillData() {
        if (this.homeCampusesFeaturedCourseBean != null) {
            bannerProcessor.process(homeCampusesFeaturedCourseBean.banners);
            dailyVideoProcessor.process(homeCampusesFeaturedCourseBean.lessons);
            billboardProcessor.process(homeCampusesFeaturedCourseBean.plate);
            subjectProcessor.process(homeCampusesFeaturedCourseBean.subjects);
            bookingProcessor.process(homeCampusesFeaturedCourseBean.booking_courses);
            recommendProcessor.process(homeCampusesFeaturedCourseBean.recommend_courses);
        } else {
            // Without data, each data-bound section is explicitly given null rather than being
            // left with earlier content.
            bannerProcessor.process(null);
            dailyVideoProcessor.process(null);
            billboardProcessor.process(null);
            subjectProcessor.process(null);
            bookingProcessor.process(null);
            recommendProcessor.process(null);
        }
        // After the sections are refilled, all videos are released, but only while the fragment is
        // visible and resumed. Otherwise nothing is released here.
        if (isVisible() && isResumed()) {
            VideoController.releaseAllVideos();
        }
        // These two sections take no data from the bean and are processed with null on every fill.
        hotEntranceProcessor.process(null);
        loginGuideProcessor.process(null);
    }

    private void handleSearchViewState(int scrollY) {
        if (onSearchViewStateChangeListener != null) {
            // Example: with the container's bottom at 300, a scrollY of 300 or more shows the
            // search icon and 299 hides the search view. One of the two calls is made on every
            // scroll change, not only when the threshold is crossed.
            if (scrollY >= vSearchFilterContainer.getBottom()) {
                onSearchViewStateChangeListener.showSearchIcon();
            } else {
                onSearchViewStateChangeListener.hideSearchView();
            }
        }
    }
}
