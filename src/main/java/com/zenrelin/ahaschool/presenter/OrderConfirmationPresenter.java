/*
 * Loads the user's saved addresses for the order confirmation screen but hands the view only one
 * of them: the first entry, or null when the list is missing or empty. The view must therefore
 * read null as having no address. Server errors pass their message to the view instead, and both
 * results require an attached view and a non-null response.
 */
package com.zenrelin.ahaschool.presenter;

import com.zenrelin.ahaschool.base.RxPresenter;
import com.zenrelin.ahaschool.business.BusinessCallback;
import com.zenrelin.ahaschool.business.response.BusinessResponse;
import com.zenrelin.ahaschool.business.response.UserAddressResponse;
import com.zenrelin.ahaschool.net.Api;
import com.zenrelin.ahaschool.presenter.contract.OrderConfirmationContract;

import javax.inject.Inject;

public class OrderConfirmationPresenter extends RxPresenter<OrderConfirmationContract.View> implements OrderConfirmationContract.Presenter {

    @Inject
    public OrderConfirmationPresenter() {

    }

    @Override
    public void getAddressList() {
        Api.getService()
                .getMyAddressList()
                .clone()
                .enqueue(new BusinessCallback<UserAddressResponse>() {
                    @Override
                    public void onBusinessOk(UserAddressResponse response) {
                        super.onBusinessOk(response);
                        if (view != null && response != null) {
                            // Example: a list of three addresses yields only the first one, while
                            // an empty list yields null through the success callback, not the fail
                            // callback.
                            if (response.data != null && !response.data.isEmpty()) {
                                view.getAddressListSuccessful(response.data.get(0));
                            } else {
                                view.getAddressListSuccessful(null);
                            }
                        }
                    }

                    @Override
                    public void onBusinessException(BusinessResponse response) {
                        super.onBusinessException(response);
                        if (view != null && response != null) {
                            view.getAddressListFail(response.message);
                        }
                    }
                });
    }
}
