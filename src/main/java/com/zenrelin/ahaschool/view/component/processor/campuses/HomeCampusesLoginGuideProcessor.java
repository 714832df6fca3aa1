/*
 * Shows a login prompt for logged-out users. Its button logs an analytics event and passes the
 * host activity to LoginManager, which checks the login and shows the page. isDataEmpty reads
 * LoginManager.isLogin() on every call and not any stored data, so it hides the module once the
 * user is logged in. bindData has nothing to fill.
 */
package com.zenrelin.ahaschool.view.component.processor.campuses;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.AhaschoolHost;
import com.zenrelin.ahaschool.framework.LoginManager;
import com.zenrelin.ahaschool.util.EventAnalyticsUtil;
import com.zenrelin.ahaschool.view.component.processor.BaseViewProcessor;

/**
 * @description 精选页新学员登录引导. Takes no data; shown only while the user is logged out.
 */
public class HomeCampusesLoginGuideProcessor extends BaseViewProcessor<Object> {

    public HomeCampusesLoginGuideProcessor(AhaschoolHost ahaschoolHost, View contentView) {
        super(ahaschoolHost, contentView);
    }

    @Override
    protected void init() {
        contentView.findViewById(R.id.tv_login_guide_button).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            EventAnalyticsUtil.onEventHomeCampusesLoginGuide(ahaschoolHost.context.getApplicationContext());
            // Passes the host's activity, not its context, because showing the login page needs
            // it.
            LoginManager.progressIsLoginAndShowPage(ahaschoolHost.activity);
        });
    }

    /**
     * Logged-in users have nothing to see here.
     */
    @Override
    protected boolean isDataEmpty() {
        return LoginManager.isLogin();
    }

    /**
     * Empty because the module has no content beyond the static button.
     */
    @Override
    protected void bindData() {

    }
}
