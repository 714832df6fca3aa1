/*
 * Declares the phone-verification pair: the presenter sends a code to a country code and mobile
 * number, then verifies the entered code, and the view receives send results, verify results, or a
 * bind-conflict result bean.
 */
package com.zenrelin.ahaschool.presenter.contract;

import com.zenrelin.ahaschool.base.BasePresenter;
import com.zenrelin.ahaschool.base.BaseView;
import com.zenrelin.ahaschool.business.bean.CheckBindResultBean;

public interface VerificationCodeInputContract {

    interface View extends BaseView {

        void sendVerificationCodeSuccessful(String codeType);

        void sendVerificationCodeFail(String message);

        void onVerifySuccessful();

        void onVerifyFail(String message);

        void onMobileBindConflict(CheckBindResultBean checkBindResultBean);
    }

    interface Presenter extends BasePresenter<View> {

        void sendVerificationCode(String countryCode, String mobile, String type);

        void onVerify(String countryCode, String mobile, String verifyCode, String verifyType);
    }
}
