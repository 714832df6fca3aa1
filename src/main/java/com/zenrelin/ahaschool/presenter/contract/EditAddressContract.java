/*
 * Edits the user's addresses: the presenter first packs the form fields into a UserAddressRequest,
 * then creates, updates or deletes with it.
 */
package com.zenrelin.ahaschool.presenter.contract;

import com.zenrelin.ahaschool.base.BasePresenter;
import com.zenrelin.ahaschool.base.BaseView;
import com.zenrelin.ahaschool.business.request.UserAddressRequest;
import com.zenrelin.ahaschool.business.response.UpdateAddressResponse;

/**
 * Creating, updating and deleting an address all report through the same two callbacks.
 */
public interface EditAddressContract {

    interface View extends BaseView {

        void updateAddressSuccessful(UpdateAddressResponse updateAddressResponse);

        void updateAddressFail(String message);
    }

    interface Presenter extends BasePresenter<View> {

        /**
         * Builds the request from the form fields; the same request type is what createAddress and
         * updateAddress take.
         */
        UserAddressRequest buildUserAddressRequest(String addressId, String province, String cityName, String district,
                                                   String address, String contactName, String contactMobile);

        void createAddress(UserAddressRequest userAddressRequest);

        void updateAddress(UserAddressRequest userAddressRequest);

        void deleteAddress(String addressId);
    }
}
