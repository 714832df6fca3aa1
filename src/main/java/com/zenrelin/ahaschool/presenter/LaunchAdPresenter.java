/*
 * Requests the launch-screen ad image and either passes its data to the view or tells the view the
 * request failed.
 */
package com.zenrelin.ahaschool.presenter;

import com.zenrelin.ahaschool.base.RxPresenter;
import com.zenrelin.ahaschool.business.BusinessCallback;
import com.zenrelin.ahaschool.business.response.BusinessResponse;
import com.zenrelin.ahaschool.business.response.LaunchAdResponse;
import com.zenrelin.ahaschool.net.Api;
import com.zenrelin.ahaschool.presenter.contract.LaunchAdContract;

import javax.inject.Inject;

public class LaunchAdPresenter extends RxPresenter<LaunchAdContract.View> implements LaunchAdContract.Presenter {

    @Inject
    public LaunchAdPresenter() {
    }

    @Override
    public void getLaunchImage() {
        Api.getService().getLaunchAdImage().clone().enqueue(new BusinessCallback<LaunchAdResponse>() {
            @Override
            public void onBusinessOk(LaunchAdResponse launchAdResponse) {
                super.onBusinessOk(launchAdResponse);
                // A successful call with a null response or null data gives the view no callback,
                // unlike the failure branch.
                if (view != null && launchAdResponse != null && launchAdResponse.data != null) {
                    view.getLaunchImageSuccessful(launchAdResponse.data);
                }
            }

            @Override
            public void onBusinessException(BusinessResponse businessResponse) {
                super.onBusinessException(businessResponse);
                // The failure callback carries no message, so the view cannot tell one cause of
                // failure from another.
                if (view != null) {
                    view.getLaunchImageFail();
                }
            }
        });
    }
}
