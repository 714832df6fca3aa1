/*
 * Contract for order confirmation: the presenter loads the user's address list, and the view gets
 * a UserAddressBean or an error message.
 */
package com.zenrelin.ahaschool.presenter.contract;

import com.zenrelin.ahaschool.base.BasePresenter;
import com.zenrelin.ahaschool.base.BaseView;
import com.zenrelin.ahaschool.business.bean.UserAddressBean;

public interface OrderConfirmationContract {

    interface Presenter extends BasePresenter<View> {

        void getAddressList();
    }

    interface View extends BaseView {

        void getAddressListSuccessful(UserAddressBean userAddressBean);

        void getAddressListFail(String errorMessage);
    }
}
