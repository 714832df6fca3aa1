/*
 * Sends two independent requests, the address list and the choice of one address by id, and for
 * each reports success with the whole response or failure with only the server message to the view
 * attached when the reply arrives.
 */
package com.zenrelin.ahaschool.presenter;

import com.zenrelin.ahaschool.base.RxPresenter;
import com.zenrelin.ahaschool.business.BusinessCallback;
import com.zenrelin.ahaschool.business.response.BusinessResponse;
import com.zenrelin.ahaschool.business.response.UpdateAddressResponse;
import com.zenrelin.ahaschool.business.response.UserAddressResponse;
import com.zenrelin.ahaschool.net.Api;
import com.zenrelin.ahaschool.presenter.contract.AddressListContract;

import javax.inject.Inject;

/**
 * Loads the user's addresses and, on the picker, marks the chosen one as selected.
 */
public class AddressListPresenter extends RxPresenter<AddressListContract.View> implements AddressListContract.Presenter {

    @Inject
    public AddressListPresenter() {
    }

    @Override
    public void getAddressList() {
        Api.getService().getMyAddressList().clone().enqueue(new BusinessCallback<UserAddressResponse>() {
            @Override
            public void onBusinessOk(UserAddressResponse response) {
                super.onBusinessOk(response);
                // The reply comes back later, so the view is checked then; with none attached the
                // result is dropped.
                if (view != null) {
                    view.getAddressListSuccessful(response);
                }
            }

            @Override
            public void onBusinessException(BusinessResponse response) {
                super.onBusinessException(response);
                if (view != null) {
                    // Only the message reaches the view on failure.
                    view.getAddressListFail(response.message);
                }
            }
        });
    }

    @Override
    public void selectAddress(String addressId) {
        // The id is sent as given, with no empty check, and this presenter does not reload the
        // list afterwards, so any refresh is left to the view.
        Api.getService().selectAddress(addressId).clone().enqueue(new BusinessCallback<UpdateAddressResponse>() {
            @Override
            public void onBusinessOk(UpdateAddressResponse response) {
                super.onBusinessOk(response);
                if (view != null) {
                    view.selectAddressSuccessful(response);
                }
            }

            @Override
            public void onBusinessException(BusinessResponse response) {
                super.onBusinessException(response);
                if (view != null) {
                    view.selectAddressFail(response.message);
                }
            }
        });
    }
}
