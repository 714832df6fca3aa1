/*
 * Shows the parents center page: six entries open the account, tickets, group buy courses,
 * coupons, addresses and locked courses, and a badge shows how many group buys are in progress.
 * All six views share one click listener that checks login first and then picks the target by view
 * id; the coupon, lock course and account entries open web views whose URLs come from
 * ConfigInfoManager. initData asks the presenter for the count, which comes back through
 * getGroupBuyCountSuccessful.
 */
package com.zenrelin.ahaschool.view.activity;

import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.AhaschoolHost;
import com.zenrelin.ahaschool.base.BaseMvpActivity;
import com.zenrelin.ahaschool.basic.util.CommonUtil;
import com.zenrelin.ahaschool.framework.App;
import com.zenrelin.ahaschool.framework.LoginManager;
import com.zenrelin.ahaschool.presenter.ParentsCenterPresenter;
import com.zenrelin.ahaschool.presenter.contract.ParentsCenterContract;
import com.zenrelin.ahaschool.util.CommonPageExchange;
import com.zenrelin.ahaschool.util.ConfigInfoManager;
import com.zenrelin.ahaschool.view.component.processor.CourseBuyViewProcessor;

/**
 * 家长中心
 */
public class ParentsCenterActivity extends BaseMvpActivity<ParentsCenterPresenter> implements ParentsCenterContract.View {
    /**
     * Badge for group buys in progress; shown or hidden by getGroupBuyCountSuccessful.
     */
    private TextView tvGroupBuyProgressingCount;

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_parents_center;
    }

    @Override
    protected String getPageVariable() {
        return "我-家长中心";
    }

    @Override
    protected void initView() {
        super.initView();
        AhaschoolHost host = new AhaschoolHost(this);
        tvGroupBuyProgressingCount = findViewById(R.id.tv_group_buy_progressing_count);
        // One listener serves every entry, so the login check below guards all of them.
        View.OnClickListener onClickListener = v -> {
            VdsAgent.lambdaOnClick(v);
            // When the login check fails, no entry opens and only a login-first toast is shown.
            if (!LoginManager.progressIsLoginAndShowPage(this)) {
                CommonUtil.showToast(App.getInstance().getApplicationContext(), R.string.login_first);
                return;
            }
            switch (v.getId()) {
                case R.id.tv_profile_account:
                    progressMyAccount(host);
                    break;
                case R.id.tv_profile_ticket:
                    CommonPageExchange.goMyTicketPage(host);
                    break;
                case R.id.rl_profile_group_course:
                    // 拼团课程
                    CommonPageExchange.goGroupBuyManagePage(host);
                    break;
                case R.id.tv_profile_coupon:
                    // 优惠券
                    CommonPageExchange.showWebView(host, "", ConfigInfoManager.getInstance().getCouponUrl());
                    break;
                case R.id.tv_profile_address:
                    // 地址
                    CommonPageExchange.goAddressListPage(host, false, -1);
                    break;
                case R.id.tv_profile_lock_course:
                    // 我的锁定课程
                    CommonPageExchange.showWebView(host, "", ConfigInfoManager.getInstance().getLockCourseUrl());
                    break;
                default:
                    break;
            }
        };
        findViewById(R.id.tv_profile_account).setOnClickListener(onClickListener);
        findViewById(R.id.tv_profile_ticket).setOnClickListener(onClickListener);
        findViewById(R.id.rl_profile_group_course).setOnClickListener(onClickListener);
        findViewById(R.id.tv_profile_coupon).setOnClickListener(onClickListener);
        findViewById(R.id.tv_profile_address).setOnClickListener(onClickListener);
        findViewById(R.id.tv_profile_lock_course).setOnClickListener(onClickListener);
    }

    @Override
    protected void initData() {
        // The count arrives through getGroupBuyCountSuccessful.
        presenter.getGroupBuyCount();
    }

    @Override
    public void getGroupBuyCountSuccessful(int count) {
        // Zero or a negative count hides the badge; a count of 3 shows it with 3 put into the
        // home_personal_group_buy_progressing string.
        if(count > 0){
            tvGroupBuyProgressingCount.setVisibility(View.VISIBLE);
            tvGroupBuyProgressingCount.setText(getString(R.string.home_personal_group_buy_progressing, count));
        }else{
            tvGroupBuyProgressingCount.setVisibility(View.GONE);
        }
    }

    private void progressMyAccount(AhaschoolHost host) {
        // The account web view opens only when hasBuyPermission passes; otherwise this method
        // returns without doing anything more.
        if (!CourseBuyViewProcessor.hasBuyPermission(host)) {
            return;
        }
        CommonPageExchange.showWebView(host, "", ConfigInfoManager.getInstance().getMyAccountUrl());
    }
}
