/*
 * Loads the campus "curious star" page and hands its data to three processors: short videos,
 * classmate topics and activities. initData shows the loading view and asks the injected presenter
 * for data, and pull-to-refresh makes the same request. The presenter answers through
 * getCuriousStarDataSuccessful or getCuriousStarDataFail. Success stores the bean and runs
 * fillData. A failure shows an empty-data page only when nothing has loaded yet; otherwise it
 * shows a toast and keeps the current content.
 */
package com.zenrelin.ahaschool.view.fragment;

import android.view.View;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.AhaschoolHost;
import com.zenrelin.ahaschool.base.BaseMvpFragment;
import com.zenrelin.ahaschool.basic.util.CommonUtil;
import com.zenrelin.ahaschool.business.bean.HomeCampusesCuriousStarBean;
import com.zenrelin.ahaschool.framework.App;
import com.zenrelin.ahaschool.listener.OnPageChangedListener;
import com.zenrelin.ahaschool.listener.OnSearchViewStateChangeListener;
import com.zenrelin.ahaschool.presenter.HomeCampusesCuriousStarPresenter;
import com.zenrelin.ahaschool.presenter.contract.HomeCampusesCuriousStarContract;
import com.zenrelin.ahaschool.view.component.processor.campuses.HomeCampusesCuriousStarActivitiesProcessor;
import com.zenrelin.ahaschool.view.component.processor.campuses.HomeCampusesCuriousStarClassmateProcessor;
import com.zenrelin.ahaschool.view.component.processor.campuses.HomeCampusesCuriousStarShortVideoProcessor;
import com.zenrelin.ahaschool.view.widget.AhaschoolSwipeRefreshLayout;

public class HomeCampusesCuriousStarFragment extends BaseMvpFragment<HomeCampusesCuriousStarPresenter> implements HomeCampusesCuriousStarContract.View, OnPageChangedListener {

    private AhaschoolSwipeRefreshLayout swipeRefreshLayout;
    /**
     * Last successfully loaded data; null until the first success, which decides how a failure is
     * shown.
     */
    private HomeCampusesCuriousStarBean curiousStarBean;
    private HomeCampusesCuriousStarShortVideoProcessor shortVideoProcessor;
    private HomeCampusesCuriousStarClassmateProcessor classmateProcessor;
    private HomeCampusesCuriousStarActivitiesProcessor activitiesProcessor;
    /**
     * Set by the host; it is used only to hide the search view when the page changes.
     */
    private OnSearchViewStateChangeListener onSearchViewStateChangeListener;

    public static HomeCampusesCuriousStarFragment getInstance() {
        return new HomeCampusesCuriousStarFragment();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_home_campuses_curious_star;
    }

    @Override
    protected void initInject() {
        // Performs the injection that supplies presenter; it must run before initView and initData
        // use the presenter.
        getFragmentComponent().inject(this);
    }

    @Override
    public void initView(View view) {
        AhaschoolHost host = new AhaschoolHost(this);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        // A refresh requests data without showing the loading view; both result callbacks stop the
        // refresh spinner.
        swipeRefreshLayout.setOnRefreshListener(() -> presenter.getCuriousStarData());
        shortVideoProcessor = new HomeCampusesCuriousStarShortVideoProcessor(host, view.findViewById(R.id.view_home_campuses_curious_star_video_container));
        classmateProcessor = new HomeCampusesCuriousStarClassmateProcessor(host, view.findViewById(R.id.view_home_campuses_curious_star_classmate_container));
        activitiesProcessor = new HomeCampusesCuriousStarActivitiesProcessor(host, view.findViewById(R.id.view_home_campuses_curious_star_activities_container));
    }

    @Override
    protected void initData() {
        super.initData();
        showLoadingView();
        presenter.getCuriousStarData();
    }

    @Override
    protected void onReloadData() {
        // Reloading repeats the first load, loading view included.
        initData();
    }

    @Override
    public void getCuriousStarDataSuccessful(HomeCampusesCuriousStarBean curiousStarBean) {
        hideLoadingView();
        swipeRefreshLayout.setRefreshing(false);
        this.curiousStarBean = curiousStarBean;
        fillData();
    }

    @Override
    public void getCuriousStarDataFail(String errorMessage) {
        hideLoadingView();
        swipeRefreshLayout.setRefreshing(false);
        // With no earlier data the page would be blank, so the error fills the page; otherwise the
        // old content stays and the error appears as a toast.
        if (this.curiousStarBean == null) {
            showEmptyDataView(R.drawable.common_no_net_icon, errorMessage);
        } else {
            CommonUtil.showToast(App.getInstance().getApplicationContext(), errorMessage);
        }
    }

    @Override
    protected String getPageVariable() {
        return "校园-好奇星球";
    }

    public void setOnSearchViewStateChangeListener(OnSearchViewStateChangeListener onSearchViewStateChangeListener) {
        this.onSearchViewStateChangeListener = onSearchViewStateChangeListener;
    }

    @Override
    public void onPageChanged() {
        if (this.onSearchViewStateChangeListener != null) {
            this.onSearchViewStateChangeListener.hideSearchView();
        }
    }

    /**
     * The two sub-fields are guarded against a null bean, so each processor receives null rather
     * than crashing here; the video processor receives the whole bean.
     */
    private void fillData() {
        shortVideoProcessor.process(curiousStarBean);
        classmateProcessor.process(curiousStarBean == null ? null : curiousStarBean.topics);
        activitiesProcessor.process(curiousStarBean == null ? null : curiousStarBean.activitys);
    }
}
