/*
 * Contract for login. The presenter extends the WeChat auth presenter with sending a verification
 * code, uploading child info and two more third-party auth calls. The view combines WeChat auth
 * callbacks with personal-info callbacks.
 */
package com.zenrelin.ahaschool.presenter.contract;

import android.content.Context;

import com.zenrelin.ahaschool.presenter.contract.view.GetPersonalInfoBaseView;

public interface LoginContract {

    interface Presenter extends WechatAuthContract.Presenter<View> {

        /**
         * The success callback carries a verification code type string, matching the type passed
         * here.
         */
        void sendVerificationCode(String countryCode, String phone, String type);

        void uploadChildInfo(String selectedCourseIds, String selectedAgeId, String selectedGenderId, String selectedHobbyLabelId);

        /**
         * Unlike doEebbkAuth, this call takes no Context.
         */
        void doHuaweiAuth();

        void doEebbkAuth(Context context);
    }

    interface View extends WechatAuthContract.View, GetPersonalInfoBaseView {

        void sendVerificationCodeSuccessful(String verificationCodeType);

        void sendVerificationCodeFail(String errorMessage);

        void uploadChildInfoSuccessful();

        void uploadChildInfoFail(String errorMessage);
    }
}
