/*
 * Shows a login prompt in the home study area. Its button hands the current activity to
 * LoginManager to check login and open the login page. The processor holds no data of its own, so
 * setData and bindData do nothing.
 */
package com.zenrelin.ahaschool.view.component.processor.study;

import android.view.View;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.AhaschoolHost;
import com.zenrelin.ahaschool.framework.LoginManager;
import com.zenrelin.ahaschool.view.component.processor.BaseViewProcessor;

public class HomeStudyLoginGuideProcessor extends BaseViewProcessor{

    public HomeStudyLoginGuideProcessor(AhaschoolHost ahaschoolHost, View contentView) {
        super(ahaschoolHost, contentView);
    }

    @Override
    protected void setData(Object data) {

    }

    @Override
    protected void init() {
        contentView.findViewById(R.id.tv_home_study_guide_login).setOnClickListener(v -> {
            LoginManager.progressIsLoginAndShowPage(ahaschoolHost.activity);
        });

    }

    @Override
    protected boolean isDataEmpty() {
        // Reports the login state instead of data: once the user is logged in, this section counts
        // as empty.
        return LoginManager.isLogin();
    }

    @Override
    protected void bindData() {

    }
}
