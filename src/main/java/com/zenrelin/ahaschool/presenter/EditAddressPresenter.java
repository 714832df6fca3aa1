/*
 * Builds address requests and sends create, update and delete calls to the server.
 * buildUserAddressRequest only fills a UserAddressRequest and sends nothing; the caller then
 * passes it to createAddress or updateAddress. Each send takes a new callback from createCallback,
 * so the view callback alone cannot tell which of the three requests produced a result.
 */
package com.zenrelin.ahaschool.presenter;

import com.zenrelin.ahaschool.base.RxPresenter;
import com.zenrelin.ahaschool.business.BusinessCallback;
import com.zenrelin.ahaschool.business.request.UserAddressRequest;
import com.zenrelin.ahaschool.business.response.BusinessResponse;
import com.zenrelin.ahaschool.business.response.UpdateAddressResponse;
import com.zenrelin.ahaschool.net.Api;
import com.zenrelin.ahaschool.presenter.contract.EditAddressContract;

import javax.inject.Inject;

/**
 * Creates, updates and deletes an address. All three report through the same view callbacks.
 */
public class EditAddressPresenter extends RxPresenter<EditAddressContract.View> implements EditAddressContract.Presenter {

    @Inject
    public EditAddressPresenter() {
    }

    /**
     * Copies the seven arguments one to one into the request fields with no checks, so null
     * arguments stay null in the request.
     */
    @Override
    public UserAddressRequest buildUserAddressRequest(String addressId, String province, String cityName, String district,
                                                      String address, String contactName, String contactMobile) {
        UserAddressRequest request = new UserAddressRequest();
        request.address_id = addressId;
        request.province = province;
        request.city_name = cityName;
        request.district = district;
        request.address = address;
        request.contact_name = contactName;
        request.contact_mobile = contactMobile;
        return request;
    }

    @Override
    public void createAddress(UserAddressRequest userAddressRequest) {
        Api.getService().createAddress(userAddressRequest).clone().enqueue(createCallback());
    }

    @Override
    public void updateAddress(UserAddressRequest userAddressRequest) {
        Api.getService().updateAddress(userAddressRequest).clone().enqueue(createCallback());
    }

    @Override
    public void deleteAddress(String addressId) {
        // Delete sends only the id but still expects an UpdateAddressResponse, so its result also
        // reaches updateAddressSuccessful.
        Api.getService().deleteAddress(addressId).clone().enqueue(createCallback());
    }

    /**
     * Makes a new callback for each request. It holds no state of its own and reads the
     * presenter's view only when the result arrives, so a view that was detached in the meantime
     * gets nothing.
     */
    private BusinessCallback<UpdateAddressResponse> createCallback() {
        return new BusinessCallback<UpdateAddressResponse>() {
            @Override
            public void onBusinessOk(UpdateAddressResponse response) {
                super.onBusinessOk(response);
                if (view != null) {
                    view.updateAddressSuccessful(response);
                }
            }

            @Override
            public void onBusinessException(BusinessResponse response) {
                super.onBusinessException(response);
                if (view != null) {
                    view.updateAddressFail(response.message);
                }
            }
        };
    }
}
