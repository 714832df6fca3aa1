/*
 * Builds the personal page. Two processors draw the membership and non-membership blocks from the
 * same UserInfoManager membership info, and click handlers open profile settings, study report,
 * downloads, customer service, parents center and about pages. initData feeds both processors
 * again and runs on every visibility change and on login, payment, member-info and child-info
 * events, so the blocks follow changes to the user. A badge with the count of new downloaded
 * courses is refreshed separately, on its own event. Event bus registration starts in initView and
 * ends in onDestroy.
 */
package com.zenrelin.ahaschool.view.fragment;

import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.AhaschoolHost;
import com.zenrelin.ahaschool.base.BaseFragment;
import com.zenrelin.ahaschool.basic.util.CommonUtil;
import com.zenrelin.ahaschool.eventbus.ChildInfoUpdatedEvent;
import com.zenrelin.ahaschool.eventbus.LoginSuccessfulEvent;
import com.zenrelin.ahaschool.eventbus.MembersInfoUpdatedEvent;
import com.zenrelin.ahaschool.eventbus.PaySuccessEvent;
import com.zenrelin.ahaschool.eventbus.download.DownloadNumUpdateEvent;
import com.zenrelin.ahaschool.framework.App;
import com.zenrelin.ahaschool.framework.FragmentController;
import com.zenrelin.ahaschool.framework.LoginManager;
import com.zenrelin.ahaschool.framework.UserInfoManager;
import com.zenrelin.ahaschool.util.CommonPageExchange;
import com.zenrelin.ahaschool.util.ConfigInfoManager;
import com.zenrelin.ahaschool.util.EventAnalyticsUtil;
import com.zenrelin.ahaschool.util.EventBusUtil;
import com.zenrelin.ahaschool.util.LessonVideoDownloader;
import com.zenrelin.ahaschool.util.WechatSdkUtil;
import com.zenrelin.ahaschool.view.component.processor.personal.HomePersonalMemberInfoProcessor;
import com.zenrelin.ahaschool.view.component.processor.personal.HomePersonalNonMemberInfoProcessor;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomePersonalFragment extends BaseFragment {

    /**
     * Each processor is bound to its own container view, and initData gives both the same
     * membership info.
     */
    private HomePersonalMemberInfoProcessor memberInfoProcessor;
    private HomePersonalNonMemberInfoProcessor nonMemberInfoProcessor;

    public HomePersonalFragment() {
    }

    public static HomePersonalFragment getInstance() {
        return new HomePersonalFragment();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_home_personal;
    }

    @Override
    protected String getPageVariable() {
        return "我-我的";
    }

    @Override
    public void initView(View rootView) {
        EventBusUtil.register(this);
        memberInfoProcessor = new HomePersonalMemberInfoProcessor(new AhaschoolHost(this), rootView.findViewById(R.id.view_membership_info_container));
        nonMemberInfoProcessor = new HomePersonalNonMemberInfoProcessor(new AhaschoolHost(this), rootView.findViewById(R.id.view_non_membership_info_container));
        AhaschoolHost host = new AhaschoolHost(this);
        // Shared handler for profile settings, study report, downloads and customer service. All
        // four need a login: when progressIsLoginAndShowPage returns false, the login-first toast
        // is shown and nothing opens.
        View.OnClickListener clickListener = v -> {
            VdsAgent.lambdaOnClick(v);
            if (!LoginManager.progressIsLoginAndShowPage(getActivity())) {
                CommonUtil.showToast(App.getInstance().getApplicationContext(), getString(R.string.login_first));
                return;
            }
            // The target is chosen by view id; an id without a case does nothing.
            switch (v.getId()) {
                case R.id.tv_profile_set:
                    CommonPageExchange.goEditProfile(host);
                    EventAnalyticsUtil.onEventHomePersonalAccountManageClick(getContext().getApplicationContext());
                    break;
                case R.id.tv_profile_study_report:
                    progressStudyReport(host);
                    EventAnalyticsUtil.onEventHomePersonalWechatReportClick(getContext().getApplicationContext());
                    break;
                case R.id.rl_profile_download:
                    CommonPageExchange.goDownloadCourseListPage(host);
                    break;
                case R.id.tv_customer_service:
                    CommonPageExchange.showCustomerServiceWebView(host, getString(R.string.home_personal_customer_service), ConfigInfoManager.getInstance().getCustomerServiceUrl());
                    break;
                default:
                    break;
            }
        };
        rootView.findViewById(R.id.tv_profile_set).setOnClickListener(clickListener);
        rootView.findViewById(R.id.tv_profile_study_report).setOnClickListener(clickListener);
        rootView.findViewById(R.id.tv_customer_service).setOnClickListener(clickListener);
        // Parents center and about us are bound without the login check that the shared handler
        // applies.
        rootView.findViewById(R.id.tv_profile_parent_center).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            CommonPageExchange.goParentsCenterPage(host);
            EventAnalyticsUtil.onEventHomePersonalParentsCenterClick(getContext().getApplicationContext());
        });
        rootView.findViewById(R.id.tv_profile_about_us).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            CommonPageExchange.showAboutUs(host);
            EventAnalyticsUtil.onEventHomePersonalAboutUsClick(getContext().getApplicationContext());
        });
        rootView.findViewById(R.id.rl_profile_download).setOnClickListener(clickListener);
        rootView.findViewById(R.id.tv_profile_parent_center).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            CommonPageExchange.goParentsCenterPage(host);
            EventAnalyticsUtil.onEventHomePersonalParentsCenterClick(getContext().getApplicationContext());
        });
        rootView.findViewById(R.id.tv_profile_about_us).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            CommonPageExchange.showAboutUs(host);
            EventAnalyticsUtil.onEventHomePersonalAboutUsClick(getContext().getApplicationContext());
        });
        initNewDownloadCount();
    }

    @Override
    protected void initData() {
        // The null checks skip any processor that initView has not yet created.
        if (memberInfoProcessor != null) {
            memberInfoProcessor.process(UserInfoManager.getInstance().getUserMembershipInfo());
        }
        if (nonMemberInfoProcessor != null) {
            nonMemberInfoProcessor.process(UserInfoManager.getInstance().getUserMembershipInfo());
        }
    }

    @Override
    protected void onVisible(boolean isVisible) {
        // Refreshes on every visibility change, whether isVisible is true or false.
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtil.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccessful(LoginSuccessfulEvent loginSuccessfulEvent) {
        // Login, payment, member and child updates all re-run initData, which redraws both blocks
        // from the current user info.
        initData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaySuccessful(PaySuccessEvent paySuccessEvent) {
        initData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMemberInfoUpdated(MembersInfoUpdatedEvent membersInfoUpdatedEvent) {
        initData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChildInfoUpdated(ChildInfoUpdatedEvent childInfoUpdatedEvent) {
        initData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadNumUpdateEvent(DownloadNumUpdateEvent downloadNumUpdateEvent) {
        // Only the download badge is refreshed; the membership blocks are left as they are.
        initNewDownloadCount();
    }

    /**
     * 查看微信学习报告
     */
    private void progressStudyReport(final AhaschoolHost host) {
        // Checks in order for a host context, then WechatSdkUtil.isInstalled, then whether the
        // user has bound the account. Only a bound user gets the report web view; an unbound user
        // is shown DialogBindWechatFragment through the child fragment manager.
        if (host.context == null) {
            return;
        }
        if (!WechatSdkUtil.isInstalled(host.context.getApplicationContext())) {
            CommonUtil.showToast(App.getInstance().getApplicationContext(), getString(R.string.wechat_uninstalled_tips));
            return;
        }
        if (UserInfoManager.getInstance().hasBindWechat()) {
            CommonPageExchange.showWebView(host, getString(R.string.wx_study_report_title), ConfigInfoManager.getInstance().getWxStudyReportUrl());
        } else {
            FragmentController.showDialogFragment(getChildFragmentManager(), DialogBindWechatFragment.getInstance());
        }
    }

    /**
     * Needs the fragment's view to find the badge and returns unchanged when there is none.
     * Example: 3 new courses shows the badge with the text 3, while 0 or a negative count hides
     * it.
     */
    private void initNewDownloadCount() {
        if (getView() == null) {
            return;
        }
        TextView tvProfileDownloadNewCount = getView().findViewById(R.id.tv_profile_download_new_count);
        int newCourseCounts = LessonVideoDownloader.getInstance().getNewCourseCounts();
        if (newCourseCounts > 0) {
            tvProfileDownloadNewCount.setVisibility(View.VISIBLE);
            tvProfileDownloadNewCount.setText(String.valueOf(newCourseCounts));
        } else {
            tvProfileDownloadNewCount.setVisibility(View.GONE);
        }
    }
}
