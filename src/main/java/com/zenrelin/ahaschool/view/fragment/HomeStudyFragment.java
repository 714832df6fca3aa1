/*
 * Builds the logged-in user's study home page by passing slices of one HomeStudyBean to a set of
 * view processors, each bound to its own container in the layout. handleData is the entry point.
 * When the user is logged out it clears the page; when logged in it may draw cached offline data
 * first and then asks the presenter for fresh data. The presenter answers through
 * getHomeStudyDataSuccessful or getHomeStudyDataFail, and the success path stores the bean and
 * calls fillData. EventBus events later redraw only the header or the membership section, using
 * the stored bean. The isInit flag holds back reloads from onResume until the fragment has been
 * hidden once.
 */
package com.zenrelin.ahaschool.view.fragment;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.AhaschoolHost;
import com.zenrelin.ahaschool.base.BaseMvpFragment;
import com.zenrelin.ahaschool.basic.util.CommonUtil;
import com.zenrelin.ahaschool.business.bean.HomeStudyBean;
import com.zenrelin.ahaschool.eventbus.ChildInfoUpdatedEvent;
import com.zenrelin.ahaschool.eventbus.MembersInfoUpdatedEvent;
import com.zenrelin.ahaschool.framework.App;
import com.zenrelin.ahaschool.framework.LoginManager;
import com.zenrelin.ahaschool.framework.UserInfoManager;
import com.zenrelin.ahaschool.presenter.HomeStudyPresenter;
import com.zenrelin.ahaschool.presenter.contract.HomeStudyContract;
import com.zenrelin.ahaschool.util.CommonPageExchange;
import com.zenrelin.ahaschool.util.EventAnalyticsUtil;
import com.zenrelin.ahaschool.util.EventBusUtil;
import com.zenrelin.ahaschool.view.component.processor.MembershipNearExpireProcessor;
import com.zenrelin.ahaschool.view.component.processor.study.HomeStudyCollectProcessor;
import com.zenrelin.ahaschool.view.component.processor.study.HomeStudyHeaderProcessor;
import com.zenrelin.ahaschool.view.component.processor.study.HomeStudyMyCourseProcessor;
import com.zenrelin.ahaschool.view.component.processor.study.HomeStudyPlanManageProcessor;
import com.zenrelin.ahaschool.view.component.processor.study.HomeStudyPlanOpenProcessor;
import com.zenrelin.ahaschool.view.component.processor.study.HomeStudyRecentStudyProcessor;
import com.zenrelin.ahaschool.view.component.processor.study.HomeStudyTalentEvaluateProcessor;
import com.zenrelin.ahaschool.view.widget.AhaschoolSwipeRefreshLayout;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeStudyFragment extends BaseMvpFragment<HomeStudyPresenter>  implements HomeStudyContract.View{
    /**
     * Starts true and becomes false at the first onInvisible. While it is true, onResume does not
     * reload, because initData has already started the first load.
     */
    private boolean isInit = true;
    private HomeStudyBean studyBean;
    private AhaschoolSwipeRefreshLayout swipeRefreshLayout;
    private HomeStudyHeaderProcessor headerProcessor;
    private HomeStudyPlanOpenProcessor studyPlanOpenProcessor;
    private HomeStudyPlanManageProcessor studyPlanManageProcessor;
    private MembershipNearExpireProcessor membershipNearExpireProcessor;
    private HomeStudyCollectProcessor collectProcessor;
    private HomeStudyRecentStudyProcessor recentStudyProcessor;
    private HomeStudyMyCourseProcessor myCourseProcessor;
    private HomeStudyTalentEvaluateProcessor talentEvaluateProcessor;

    public static HomeStudyFragment getInstance() {
        return new HomeStudyFragment();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_home_study;
    }

    @Override
    protected String getPageVariable() {
        return "学习-学习";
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
        // Pads the content by the status bar height so the page starts below the status bar.
        view.findViewById(R.id.data_container).setPadding(0, getStatusBarHeight(), 0, 0);
        view.findViewById(R.id.view_home_study_header_container).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            // When the login check returns false, the user only sees a toast and the child profile
            // page is not opened.
            if(!LoginManager.progressIsLoginAndShowPage(getActivity())) {
                CommonUtil.showToast(App.getInstance().getApplicationContext(), getString(R.string.login_first));
                return;
            }
            CommonPageExchange.goEditChildProfilePage(
                    new AhaschoolHost(this),
                    view.findViewById(R.id.iv_home_study_header_image),
                    getString(R.string.transition_child_info_avatar));
        });
        // Registration here is paired with unregister in onDestroy. Between the two, the
        // @Subscribe methods below receive child and membership update events.
        EventBusUtil.register(this);
        initViewProcessors(view);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        // Pull-to-refresh fetches again but keeps the current studyBean. If that fetch fails, the
        // old content stays on screen and getHomeStudyDataFail shows a toast instead of the empty
        // view.
        swipeRefreshLayout.setOnRefreshListener(() -> presenter.getHomeStudyData());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtil.unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on resume only when the fragment is visible and has been hidden at least once.
        // For example, coming back to this tab after opening another screen refreshes the data.
        if(!isVisible() || isInit) {
            return;
        }
        handleData();
    }

    @Override
    protected void onVisible(boolean useVisibleState) {
        super.onVisible(useVisibleState);
        // Reloads only when the base class passes false; with true the call just forwards to
        // super.
        if(useVisibleState) {
            return;
        }
        handleData();
    }

    @Override
    protected void onInvisible(boolean useVisibleState) {
        super.onInvisible(useVisibleState);
        isInit = false;
    }

    @Override
    protected void initData() {
        super.initData();
        handleData();
    }

    @Override
    protected void onReloadData() {
        super.onReloadData();
        showLoadingView();
        presenter.getHomeStudyData();
    }

    @Override
    public void getHomeStudyDataSuccessful(HomeStudyBean studyBean) {
        hideLoadingView();
        // Pull-to-refresh is turned off when the result is null, because then there is no content
        // to refresh.
        swipeRefreshLayout.setEnabled(studyBean != null);
        swipeRefreshLayout.setRefreshing(false);
        this.studyBean = studyBean;
        fillData();
    }

    @Override
    public void getHomeStudyDataFail(String errorMessage) {
        hideLoadingView();
        swipeRefreshLayout.setRefreshing(false);
        // With nothing on screen yet, a failure replaces the page with the no-network view. With
        // earlier data on screen, that data is kept and only a toast is shown.
        if(studyBean == null) {
            showEmptyDataView(R.drawable.common_no_net_icon, errorMessage);
        } else {
            CommonUtil.showToast(App.getInstance().getApplicationContext(), errorMessage);
        }
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, so the processors can touch views
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChildInfoUpdated(ChildInfoUpdatedEvent childInfoUpdatedEvent) {
        refreshChildInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMemberInfoUpdated(MembersInfoUpdatedEvent membersInfoUpdatedEvent) {
        refreshMembershipInfo();
    }

    /**
     * fillData uses these fields without null checks, so this method must have run before any data
     * is drawn. It runs from initView.
     */
    private void initViewProcessors(View view) {
        View collectView = view.findViewById(R.id.view_home_study_collect_container);
        View recentStudyView = view.findViewById(R.id.view_home_study_recent_study_container);
        AhaschoolHost host = new AhaschoolHost(this);
        headerProcessor = new HomeStudyHeaderProcessor(host, view.findViewById(R.id.view_home_study_header_container));
        studyPlanOpenProcessor = new HomeStudyPlanOpenProcessor(host, view.findViewById(R.id.view_home_study_plan_open_container));
        studyPlanManageProcessor = new HomeStudyPlanManageProcessor(host, view.findViewById(R.id.view_home_study_plan_card_container));
        // Unlike the other processors, this one also takes a label string and a click listener
        // that records an analytics event when the tip is tapped.
        membershipNearExpireProcessor = new MembershipNearExpireProcessor(host, view.findViewById(R.id.view_membership_near_expire_container), "on_schedule_lessonpage", v -> {
            VdsAgent.lambdaOnClick(v);
            EventAnalyticsUtil.onEventHomeStudyNearExpireTip(App.getInstance());
        });
        collectProcessor = new HomeStudyCollectProcessor(host, collectView);
        recentStudyProcessor = new HomeStudyRecentStudyProcessor(host, recentStudyView);
        myCourseProcessor = new HomeStudyMyCourseProcessor(host, view.findViewById(R.id.view_home_study_my_course_container));
        talentEvaluateProcessor = new HomeStudyTalentEvaluateProcessor(host, view.findViewById(R.id.view_home_study_talent_evaluate_container));
    }

    /**
     * Logged out: clears the bean, turns off refresh and calls fillData, so every section gets
     * null and resets. Logged in with no bean yet: shows loading and tries the offline cache,
     * drawing it at once if found. In both logged-in cases a network request follows. For example,
     * on a first open that has cached data, the cache is drawn right away and the network result
     * replaces it later.
     */
    private void handleData() {
        if(!LoginManager.isLogin()) {
            studyBean = null;
            swipeRefreshLayout.setEnabled(false);
            fillData();
        } else {
            if(studyBean == null) {
                showLoadingView();
                // This local variable hides the field of the same name. getHomeStudyDataSuccessful
                // copies it into the field and also hides the loading view.
                HomeStudyBean studyBean = presenter.getHomeStudyOfflineData();
                if(studyBean != null) {
                    getHomeStudyDataSuccessful(studyBean);
                }
            }
            presenter.getHomeStudyData();
        }
    }

    /**
     * Membership info comes from UserInfoManager rather than from the bean. When studyBean is
     * null, every other section receives null. The my-course and talent-evaluate processors
     * receive null in every case here.
     */
    private void fillData() {
        membershipNearExpireProcessor.process(UserInfoManager.getInstance().getUserMembershipInfo());
        headerProcessor.process(studyBean);
        studyPlanOpenProcessor.process(studyBean != null ? studyBean.study_plan : null);
        studyPlanManageProcessor.process(studyBean != null ? studyBean.study_plan : null);
        collectProcessor.process(studyBean != null ? studyBean.collection_courses : null);
        recentStudyProcessor.process(studyBean != null ? studyBean.recent_study_courses : null);
        myCourseProcessor.process(null);
        talentEvaluateProcessor.process(null);
    }

    private void refreshChildInfo() {
        // Skips the redraw when the processors are not built yet or there is no bean, because
        // passing null would reset the header section.
        if(headerProcessor != null && studyBean != null) {
            headerProcessor.process(studyBean);
        }
    }

    private void refreshMembershipInfo() {
        // A membership event can arrive before initViewProcessors has created this processor.
        if(membershipNearExpireProcessor == null) {
            return;
        }
        membershipNearExpireProcessor.process(UserInfoManager.getInstance().getUserMembershipInfo());
    }
}
