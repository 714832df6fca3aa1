package com.zenrelin.ahaschool.presenter.contract;

import com.zenrelin.ahaschool.base.BasePresenter;
import com.zenrelin.ahaschool.base.BaseView;

public interface PhoneInputContract {

    interface View extends BaseView {

        void sendVerificationCodeSuccessful(String phoneNumber);

        void sendVerificationCodeFail(String errorMsg);
    }

    interface Presenter extends BasePresenter<View> {

        void sendVerificationCode(String countryCode, String phone, String type);
    }
}
