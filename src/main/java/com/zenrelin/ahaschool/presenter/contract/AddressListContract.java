/*
 * Loads the user's addresses and selects one of them by id. Each request has its own success and
 * fail callback on the view, and the fail callbacks take an error text.
 */
package com.zenrelin.ahaschool.presenter.contract;

import com.zenrelin.ahaschool.base.BasePresenter;
import com.zenrelin.ahaschool.base.BaseView;
import com.zenrelin.ahaschool.business.response.UpdateAddressResponse;
import com.zenrelin.ahaschool.business.response.UserAddressResponse;

public interface AddressListContract {

    interface View extends BaseView {

        void getAddressListSuccessful(UserAddressResponse response);

        void getAddressListFail(String errorMsg);

        void selectAddressSuccessful(UpdateAddressResponse response);

        void selectAddressFail(String errorMsg);
    }

    interface Presenter extends BasePresenter<View> {

        void getAddressList();

        void selectAddress(String addressId);
    }
}
