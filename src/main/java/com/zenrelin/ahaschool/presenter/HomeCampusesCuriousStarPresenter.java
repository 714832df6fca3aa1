/*
 * Fetches the curious star page data in one request and hands response.data to the view on
 * success, or the server's message on a business error.
 */
package com.zenrelin.ahaschool.presenter;

import com.zenrelin.ahaschool.base.RxPresenter;
import com.zenrelin.ahaschool.business.BusinessCallback;
import com.zenrelin.ahaschool.business.response.BusinessResponse;
import com.zenrelin.ahaschool.business.response.HomeCampusesCuriousStarResponse;
import com.zenrelin.ahaschool.net.Api;
import com.zenrelin.ahaschool.presenter.contract.HomeCampusesCuriousStarContract;

import javax.inject.Inject;

/**
 * Loads the curious star page: short videos, classmate topics and activities.
 */
public class HomeCampusesCuriousStarPresenter extends RxPresenter<HomeCampusesCuriousStarContract.View> implements HomeCampusesCuriousStarContract.Presenter {

    @Inject
    public HomeCampusesCuriousStarPresenter() {
    }

    @Override
    public void getCuriousStarData() {
        // The request takes no arguments, so a refresh is simply another call to this method;
        // clone() gives that refresh a call of its own.
        Api.getService().getCuriousStarData().clone().enqueue(new BusinessCallback<HomeCampusesCuriousStarResponse>() {
            @Override
            public void onBusinessOk(HomeCampusesCuriousStarResponse response) {
                super.onBusinessOk(response);
                // A null response or a missing view ends the callback silently; data itself may
                // still be null and is passed on as it is.
                if (view != null && response != null) {
                    view.getCuriousStarDataSuccessful(response.data);
                }
            }

            @Override
            public void onBusinessException(BusinessResponse response) {
                super.onBusinessException(response);
                if (view != null && response != null) {
                    view.getCuriousStarDataFail(response.message);
                }
            }
        });
    }
}
