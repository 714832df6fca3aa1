/*
 * A tappable tile that opens the user's course page once the login check passes; it carries no
 * data, never reports itself empty and binds nothing.
 */
package com.zenrelin.ahaschool.view.component.processor.study;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.AhaschoolHost;
import com.zenrelin.ahaschool.basic.util.CommonUtil;
import com.zenrelin.ahaschool.framework.App;
import com.zenrelin.ahaschool.framework.LoginManager;
import com.zenrelin.ahaschool.util.CommonPageExchange;
import com.zenrelin.ahaschool.util.EventAnalyticsUtil;
import com.zenrelin.ahaschool.view.component.processor.BaseViewProcessor;

public class HomeStudyMyCourseProcessor extends BaseViewProcessor<Object> {

    public HomeStudyMyCourseProcessor(AhaschoolHost ahaschoolHost, View contentView) {
        super(ahaschoolHost, contentView);
    }

    @Override
    protected void init() {
        contentView.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            // The click is logged before the login check, so it is counted even when the user is
            // not logged in and only sees a toast.
            EventAnalyticsUtil.onEventHomeStudyMyCourseClick(ahaschoolHost.context.getApplicationContext());
            if (!LoginManager.progressIsLoginAndShowPage(ahaschoolHost.activity)) {
                CommonUtil.showToast(App.getInstance().getApplicationContext(), R.string.login_first);
                return;
            }
            CommonPageExchange.goMyCoursePage(ahaschoolHost);
        });
    }

    @Override
    protected boolean isDataEmpty() {
        return false;
    }

    @Override
    protected void bindData() {

    }
}
