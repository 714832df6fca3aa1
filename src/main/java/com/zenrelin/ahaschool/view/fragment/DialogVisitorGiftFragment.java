/*
 * Shows a visitor gift prompt with two buttons. The receive button logs a confirm event, opens the
 * login page with the LOGIN_ENTRY_LOGIN entry and then closes. The close icon dismisses and then
 * logs a close event, and outside touches are turned off.
 */
package com.zenrelin.ahaschool.view.fragment;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.AhaschoolHost;
import com.zenrelin.ahaschool.base.BaseDialogFragment;
import com.zenrelin.ahaschool.util.CommonPageExchange;
import com.zenrelin.ahaschool.util.EventAnalyticsUtil;
import com.zenrelin.ahaschool.view.activity.LoginActivity;

/**
 * 说明：访客礼包的对话框
 */
public class DialogVisitorGiftFragment extends BaseDialogFragment {

    /**
     * Takes no arguments, so there is no state to save or restore.
     */
    public static DialogVisitorGiftFragment getInstance(){
        return new DialogVisitorGiftFragment();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_visitor_gift;
    }

    @Override
    public void initView(View view) {
        view.findViewById(R.id.tv_receive_gift).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            goLoginPage();
        });//去往登录页面
        view.findViewById(R.id.iv_login_guide_close).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            onDismiss();
        });//关闭对话框
    }

    /**
     * 跳转登录页面
     */
    private void goLoginPage(){
        EventAnalyticsUtil.onEventHomeVisitorGiftConfirmButtonClick(getContext().getApplicationContext());
        // Navigation starts before dismissal, using a host built from the fragment's context.
        CommonPageExchange.goLoginPage(new AhaschoolHost(getContext()), LoginActivity.LOGIN_ENTRY_LOGIN, null);
        dismissAllowingStateLoss();
    }

    /**
     * 关闭对话框
     */
    private void onDismiss(){
        // Here dismissal comes before the event; getContext() is still read afterwards for the
        // analytics call.
        dismissAllowingStateLoss();
        EventAnalyticsUtil.onEventHomeVisitorGiftCloseClick(getContext().getApplicationContext());
    }

    @Override
    protected Boolean isCanceledOnTouchOutside() {
        return false;
    }
}
