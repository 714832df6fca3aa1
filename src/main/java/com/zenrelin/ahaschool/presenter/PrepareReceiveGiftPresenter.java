/*
 * Asks the server for the gift bag that matches an age and gender, then passes either the data or
 * the server's message to the view. The request runs asynchronously, and both callbacks check that
 * view is not null, since it may be gone by the time the reply arrives.
 */
package com.zenrelin.ahaschool.presenter;

import com.zenrelin.ahaschool.base.RxPresenter;
import com.zenrelin.ahaschool.business.BusinessCallback;
import com.zenrelin.ahaschool.business.response.BusinessResponse;
import com.zenrelin.ahaschool.business.response.ChildGiftResponse;
import com.zenrelin.ahaschool.net.Api;
import com.zenrelin.ahaschool.presenter.contract.PrepareReceiveGiftContract;

import javax.inject.Inject;

/**
 * Fetches the gift bag for the child's age and gender while the preparing animation runs.
 */
public class PrepareReceiveGiftPresenter extends RxPresenter<PrepareReceiveGiftContract.View> implements PrepareReceiveGiftContract.Presenter {

    @Inject
    public PrepareReceiveGiftPresenter() {
    }

    @Override
    public void getGiftBag(int age, int gender) {
        // Enqueues a clone, so the call object from the service is never run itself, and every
        // call to getGiftBag sends its own request.
        Api.getService().getGiftBag(age, gender).clone().enqueue(new BusinessCallback<ChildGiftResponse>() {
            @Override
            public void onBusinessOk(ChildGiftResponse response) {
                super.onBusinessOk(response);
                if (view != null) {
                    // The data goes to the view without a null check, so the view receives
                    // whatever the server sent.
                    view.getGiftBagSuccessful(response.data);
                }
            }

            @Override
            public void onBusinessException(BusinessResponse response) {
                super.onBusinessException(response);
                if (view != null) {
                    view.getGiftBagFail(response.message);
                }
            }
        });
    }
}
