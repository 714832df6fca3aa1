package com.zenrelin.ahaschool.presenter;

import com.zenrelin.ahaschool.business.bean.CheckVersionBean;
import com.zenrelin.ahaschool.presenter.contract.AboutUsContract;

import javax.inject.Inject;

/**
 * Checks the app version for the about page and hands the result to the view.
 */
public class AboutUsPresenter extends CheckVersionPresenter<AboutUsContract.View> implements AboutUsContract.Presenter {

    @Inject
    public AboutUsPresenter() {
    }

    @Override
    protected void checkVersionSuccessful(CheckVersionBean data) {
        super.checkVersionSuccessful(data);
        if (view != null) {
            view.checkVersionSuccessful(data);
        }
    }
}
