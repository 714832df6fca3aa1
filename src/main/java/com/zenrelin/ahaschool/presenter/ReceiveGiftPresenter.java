package com.zenrelin.ahaschool.presenter;

import com.zenrelin.ahaschool.base.RxPresenter;
import com.zenrelin.ahaschool.business.BusinessCallback;
import com.zenrelin.ahaschool.business.response.BusinessResponse;
import com.zenrelin.ahaschool.business.response.ChildGiftResponse;
import com.zenrelin.ahaschool.net.Api;
import com.zenrelin.ahaschool.presenter.contract.ReceiveGiftContract;

import javax.inject.Inject;

/**
 * Shows the child's gift bag and receives it for the signed-in user.
 */
public class ReceiveGiftPresenter extends RxPresenter<ReceiveGiftContract.View> implements ReceiveGiftContract.Presenter {

    @Inject
    public ReceiveGiftPresenter() {
    }

    @Override
    public void getGiftBag(int age, int gender) {
        Api.getService().getGiftBag(age, gender).clone().enqueue(new BusinessCallback<ChildGiftResponse>() {
            @Override
            public void onBusinessOk(ChildGiftResponse response) {
                super.onBusinessOk(response);
                if (view != null) {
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

    @Override
    public void receiveGift() {
        Api.getService().receiveGift().clone().enqueue(new BusinessCallback<BusinessResponse>() {
            @Override
            public void onBusinessOk(BusinessResponse response) {
                super.onBusinessOk(response);
                if (view != null) {
                    view.receiveGiftSuccessful();
                }
            }

            @Override
            public void onBusinessException(BusinessResponse response) {
                super.onBusinessException(response);
                if (view != null) {
                    view.receiveGiftFail(response.message);
                }
            }
        });
    }
}
