/*
 * Hosts the app's main screen: a bottom navigation bar that switches between campuses, study and
 * personal fragments in one container. Startup shows a loading view and asks the presenter for
 * course config; the tabs are built and the event bus subscription starts only when
 * getCourseConfigSuccessful arrives. Until then a requested tab is kept in checkedTabId and
 * applied later by progressTabChecked. Tab requests can come from launch extras, from a new intent
 * carrying an argument bundle, or from a SetHomeTabEvent. Scheme URLs in the intent data are
 * forwarded to SchemeManager on create and on each new intent.
 */
package com.zenrelin.ahaschool.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.android.hms.agent.HMSAgent;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.BaseMvpActivity;
import com.zenrelin.ahaschool.basic.util.CommonUtil;
import com.zenrelin.ahaschool.business.bean.CheckVersionBean;
import com.zenrelin.ahaschool.eventbus.LoginSuccessfulEvent;
import com.zenrelin.ahaschool.eventbus.MembersInfoUpdatedEvent;
import com.zenrelin.ahaschool.eventbus.SetHomeTabEvent;
import com.zenrelin.ahaschool.framework.App;
import com.zenrelin.ahaschool.framework.Build;
import com.zenrelin.ahaschool.framework.FragmentController;
import com.zenrelin.ahaschool.framework.LoginManager;
import com.zenrelin.ahaschool.framework.SchemeManager;
import com.zenrelin.ahaschool.presenter.HomePresenter;
import com.zenrelin.ahaschool.presenter.contract.HomeContract;
import com.zenrelin.ahaschool.util.EventAnalyticsUtil;
import com.zenrelin.ahaschool.util.EventBusUtil;
import com.zenrelin.ahaschool.util.HomeDialogManager;
import com.zenrelin.ahaschool.util.LogUtil;
import com.zenrelin.ahaschool.view.fragment.HomeCampusesFragment;
import com.zenrelin.ahaschool.view.fragment.HomePersonalFragment;
import com.zenrelin.ahaschool.view.fragment.HomeStudyFragment;
import com.zenrelin.ahaschool.view.widget.videoplayer.VideoController;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeActivity extends BaseMvpActivity<HomePresenter> implements HomeContract.View {

    /**
     * Extra keys read by initPageArguments and written back by savePageArguments, so callers can
     * pick the bottom tab and a sub-tab inside the campuses fragment.
     */
    public final static String ARG_CHECKED_TAB_ID = "argCheckedTabId";
    public final static String ARG_CAMPUSES_CHECKED_TAB_ID = "argCampusesCheckedTabId";
    /**
     * Tab ids are the bottom navigation menu item ids, so they can be passed straight to
     * setSelectedItemId and matched in the selection listener.
     */
    public final static int TAB_ID_CAMPUSES = R.id.home_bottom_navigation_campuses;
    public final static int TAB_ID_PERSONAL = R.id.home_bottom_navigation_personal;
    public final static int TAB_ID_STUDY = R.id.home_bottom_navigation_study;

    private BottomNavigationView bottomNavigationView;
    private HomeCampusesFragment homeCampusesFragment;
    private HomePersonalFragment homePersonalFragment;
    private HomeStudyFragment homeStudyFragment;
    /**
     * Zero or negative means no tab requested yet; progressTabChecked then falls back to the
     * campuses tab.
     */
    private int checkedTabId;
    private String campusesCheckedTabId;
    /**
     * Time of the last back press that reached the exit check, in milliseconds; zero until the
     * first press.
     */
    private long backPressed;//退出时间

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_home;
    }

    @Override
    protected boolean isAllowShowAudioFloating() {
        return true;
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected boolean isSaveInstanceState() {
        return false;
    }

    @Override
    protected void initPageArguments(Bundle extras) {
        // Bundle.getInt returns 0 when the key is absent, which progressTabChecked treats as "use
        // the default tab".
        if (extras != null) {
            checkedTabId = extras.getInt(ARG_CHECKED_TAB_ID);
            campusesCheckedTabId = extras.getString(ARG_CAMPUSES_CHECKED_TAB_ID);
        }
    }

    @Override
    protected void savePageArguments(Bundle outState) {
        if (outState != null) {
            outState.putInt(ARG_CHECKED_TAB_ID, checkedTabId);
            outState.putString(ARG_CAMPUSES_CHECKED_TAB_ID, campusesCheckedTabId);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Handles a deep link on a cold start; onNewIntent covers the case where the activity
        // already exists.
        progressSchemeForward(getIntent());
    }

    @Override
    protected void initView() {
        super.initView();
        useImmersionStatusBarTheme();
        setStatusBarIconThemeMode("2", true);
    }

    @Override
    protected void initData() {
        super.initData();
        showLoadingView();
        presenter.getCourseConfig();
        // The HMS connection and update check run only on Huawei-combined builds; the app's own
        // version check below runs on every build.
        if (Build.isHuaweiCombined()) {
            HMSAgent.connect(this, i -> LogUtil.log("huawei connect end:" + i));
            HMSAgent.checkUpdate(this, null);
        }
        presenter.checkVersion();
    }

    @Override
    public void onReloadData() {
        // Retries only the course config after a failure; the version check from initData is not
        // repeated.
        super.onReloadData();
        showLoadingView();
        presenter.getCourseConfig();
    }

    @Override
    public void getCourseConfigFail(String msg) {
        hideLoadingView();
        // The empty view offers a reload, which leads back to onReloadData.
        showEmptyDataView(R.drawable.common_no_net_icon, msg);
    }

    @Override
    public void getCourseConfigSuccessful() {
        hideLoadingView();
        // Registering here, not in initData, keeps tab events from arriving before the navigation
        // view and fragments exist.
        EventBusUtil.register(this);
        initBottomNavigationView();
        // Applies any tab requested before config loaded, such as one from launch extras.
        progressTabChecked();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtil.unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes personal info on each return to the screen while a user is logged in.
        if (LoginManager.isLogin()) {
            presenter.getPersonalInfo();
        }
    }

    @Override
    protected void onStop() {
        VideoController.backPress(this);
        super.onStop();
    }

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        progressSchemeForward(intent);
        // Only intents with an argument bundle change the selected tab; a plain deep-link intent
        // keeps the current tab.
        if (intent != null && intent.getBundleExtra("argumentBundleExtra") != null) {
            initPageArguments(intent.getBundleExtra("argumentBundleExtra"));
            progressTabChecked();
        }
    }

    @Override
    public void onBackPressed() {
        // The video player gets the first chance to consume the press, for example to leave
        // fullscreen.
        if (!VideoController.backPress(this)) {
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                super.onBackPressed();
            } else {
                // Two presses within 2000 ms exit: a press at 10000 ms shows the toast and records
                // 10000; a second at 11500 ms passes since 12000 > 11500, while one at 12500 ms
                // shows the toast again and restarts the window.
                if (backPressed + 2000 > System.currentTimeMillis()) {
                    super.onBackPressed();
                } else {
                    CommonUtil.showToast(App.getInstance().getApplicationContext(), R.string.press_again_exit_app);
                }
                backPressed = System.currentTimeMillis();
            }
        }
    }

    @Override
    public void checkVersionSuccessful(CheckVersionBean checkVersionBean) {
        HomeDialogManager.getInstance().handleUpdateVersionDialog(this, checkVersionBean);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setHomeTabEvent(SetHomeTabEvent setHomeTabEvent) {
        // Ignores a request for the tab already recorded as selected, so the fragments are not
        // swapped again.
        if (setHomeTabEvent != null && setHomeTabEvent.tabId != checkedTabId) {
            checkedTabId = setHomeTabEvent.tabId;
            progressTabChecked();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccessful(LoginSuccessfulEvent loginSuccessfulEvent) {
        // Login and membership updates both re-run the same membership dialog handling.
        HomeDialogManager.getInstance().handleMembershipSubscribedDialog();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubscribedMembersEvent(MembersInfoUpdatedEvent membersInfoUpdatedEvent) {
        HomeDialogManager.getInstance().handleMembershipSubscribedDialog();
    }

    private void progressTabChecked() {
        // Before course config succeeds the navigation view is null; the request stays in
        // checkedTabId for later.
        if (bottomNavigationView == null) {
            return;
        }
        if (checkedTabId <= 0) {
            checkedTabId = R.id.home_bottom_navigation_campuses;
        }
        // Setting the selected item runs the listener in initBottomNavigationView, which swaps the
        // visible fragment and records analytics.
        bottomNavigationView.setSelectedItemId(checkedTabId);
        // The campuses sub-tab is pushed on each call while campusesCheckedTabId is non-empty,
        // even when another bottom tab is selected.
        if (homeCampusesFragment != null && !TextUtils.isEmpty(campusesCheckedTabId)) {
            homeCampusesFragment.setCheckedTab(campusesCheckedTabId);
        }
    }

    private void initBottomNavigationView() {
        homePersonalFragment = HomePersonalFragment.getInstance();
        homeCampusesFragment = HomeCampusesFragment.getInstance();

        homeStudyFragment = HomeStudyFragment.getInstance();
        bottomNavigationView = findViewById(R.id.bottom_navigation_view);
        // A null tint list leaves the menu icons with their own colors.
        bottomNavigationView.setItemIconTintList(null);
        bottomNavigationView.setOnNavigationItemSelectedListener(item -> {
            // All three fragments are hidden first, so exactly the selected one is shown after the
            // switch below.
            FragmentController.hideFragment(getSupportFragmentManager(), homeCampusesFragment);
            FragmentController.hideFragment(getSupportFragmentManager(), homeStudyFragment);
            FragmentController.hideFragment(getSupportFragmentManager(), homePersonalFragment);
            Integer containerViewId = R.id.fl_home_fragment_container;
            // checkedTabId is updated here too, so a tab the user taps is what savePageArguments
            // stores and what setHomeTabEvent compares against.
            switch (item.getItemId()) {
                case TAB_ID_CAMPUSES:
                    checkedTabId = item.getItemId();
                    FragmentController.addFragment(getSupportFragmentManager(), homeCampusesFragment, containerViewId);
                    EventAnalyticsUtil.onEventClickHomeTabCourse(getApplicationContext());
                    break;
                case TAB_ID_PERSONAL:
                    checkedTabId = item.getItemId();
                    FragmentController.addFragment(getSupportFragmentManager(), homePersonalFragment, containerViewId);
                    EventAnalyticsUtil.onEventClickHomeTabPersonal(getApplicationContext());
                    break;
                case TAB_ID_STUDY:
                    checkedTabId = item.getItemId();
                    FragmentController.addFragment(getSupportFragmentManager(), homeStudyFragment, containerViewId);
                    EventAnalyticsUtil.onEventClickHomeTabClassRoom(getApplicationContext());
                    break;
            }
            // Returning true marks the item as selected in the bar.
            return true;
        });
    }

    private void progressSchemeForward(Intent intent) {
        if (intent != null && !TextUtils.isEmpty(intent.getDataString())) {
            SchemeManager.process(this, intent.getDataString());
        }
    }
}
