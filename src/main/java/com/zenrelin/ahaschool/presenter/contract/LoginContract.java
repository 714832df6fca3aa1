package com.zenrelin.ahaschool.presenter.contract;

import android.content.Context;

import com.zenrelin.ahaschool.presenter.contract.view.GetPersonalInfoBaseView;

public interface LoginContract {

    interface Presenter extends WechatAuthContract.Presenter<View> {

        void sendVerificationCode(String phone, String countryCode, String type);

        void uploadChildInfo(String childName, String gender, String birthday, String grade);

        void doHuaweiAuth();

        void doEebbkAuth(Context context);
    }

    interface View extends WechatAuthContract.View, GetPersonalInfoBaseView {

        void sendVerificationCodeSuccessful(String verificationCode);

        void sendVerificationCodeFail(String errorMessage);

        void uploadChildInfoSuccessful();

        void uploadChildInfoFail(String errorMessage);
    }
}
