package com.zenrelin.ahaschool.presenter;

import com.zenrelin.ahaschool.business.bean.CheckVersionBean;
import com.zenrelin.ahaschool.framework.App;
import com.zenrelin.ahaschool.presenter.contract.HomeContract;

import javax.inject.Inject;

/**
 * Home screen: loads the course config its tabs are built from, checks the app version and
 * refreshes the stored personal info (GetPersonalInfoPresenter saves it).
 */
public class HomePresenter extends CheckVersionPresenter<HomeContract.View> implements HomeContract.Presenter {

    @Inject
    public HomePresenter() {
    }

    @Override
    public void getCourseConfig() {
        // The launch screen has just refreshed the config, so the cached copy is used when it is
        // complete.
        getCourseConfig(false);
    }

    @Override
    protected void getCourseConfigSuccessful() {
        if (view != null) {
            view.getCourseConfigSuccessful();
        }
    }

    @Override
    protected void getCourseConfigFail(String errorMsg) {
        if (view != null) {
            view.getCourseConfigFail(errorMsg);
        }
    }

    @Override
    protected void checkVersionSuccessful(CheckVersionBean data) {
        // as on the about page, only a release newer than the installed version code is offered
        if (view != null && data.version > App.getInstance().getAppVersionCode()) {
            view.checkVersionSuccessful(data);
        }
    }
}
