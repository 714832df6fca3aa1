/*
 * Web activity that adds a my-booking text to the toolbar's right side. When the login check
 * returns false, tapping it shows a login-first toast and stops. Otherwise it opens a web view
 * with an empty title on the URL from ConfigInfoManager's getMyCollectCourse.
 */
package com.zenrelin.ahaschool.view.web;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.AhaschoolHost;
import com.zenrelin.ahaschool.basic.util.CommonUtil;
import com.zenrelin.ahaschool.framework.App;
import com.zenrelin.ahaschool.framework.LoginManager;
import com.zenrelin.ahaschool.util.CommonPageExchange;
import com.zenrelin.ahaschool.util.ConfigInfoManager;

public class CourseBookingWebActivity extends WebActivity {

    @Override
    protected void initView() {
        super.initView();
        getToolBar().setRightText(getString(R.string.my_booking_course), R.color.primary_blue);
        getToolBar().setOnRightTextClickListener(view -> {
            VdsAgent.lambdaOnClick(view);
            if (!LoginManager.progressIsLoginAndShowPage(CourseBookingWebActivity.this)) {
                CommonUtil.showToast(App.getInstance().getApplicationContext(), R.string.login_first);
                return;
            }
            CommonPageExchange.showWebView(new AhaschoolHost(CourseBookingWebActivity.this), "", ConfigInfoManager.getInstance().getMyCollectCourse());
        });
    }
}
