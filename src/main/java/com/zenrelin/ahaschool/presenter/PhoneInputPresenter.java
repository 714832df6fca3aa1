package com.zenrelin.ahaschool.presenter;

import com.zenrelin.ahaschool.base.RxPresenter;
import com.zenrelin.ahaschool.business.BusinessCallback;
import com.zenrelin.ahaschool.business.request.SendVerificationCodeRequest;
import com.zenrelin.ahaschool.business.response.BusinessResponse;
import com.zenrelin.ahaschool.net.Api;
import com.zenrelin.ahaschool.presenter.contract.PhoneInputContract;
import com.zenrelin.ahaschool.util.StringUtil;

import javax.inject.Inject;

/**
 * Sends the login verification code to the phone number typed on the phone input page.
 */
public class PhoneInputPresenter extends RxPresenter<PhoneInputContract.View> implements PhoneInputContract.Presenter {

    @Inject
    public PhoneInputPresenter() {
    }

    /**
     * countryCode may be the shown label (e.g. "+86"); only its digits are sent. type goes out as
     * the channel ("1" text message), the request type is the login one, as on the login page.
     */
    @Override
    public void sendVerificationCode(String countryCode, final String phone, String type) {
        SendVerificationCodeRequest request = new SendVerificationCodeRequest();
        request.mobile = StringUtil.formatCountCodeMobile(countryCode, phone);
        request.type = "4";
        request.channel = type;
        request.country_code = StringUtil.formatCountryCode(countryCode);
        Api.getService().sendVerificationCode(request).clone().enqueue(new BusinessCallback<BusinessResponse>() {
            @Override
            public void onBusinessOk(BusinessResponse response) {
                super.onBusinessOk(response);
                if (view != null) {
                    view.sendVerificationCodeSuccessful(phone);
                }
            }

            @Override
            public void onBusinessException(BusinessResponse response) {
                super.onBusinessException(response);
                if (view != null) {
                    view.sendVerificationCodeFail(response.message);
                }
            }
        });
    }
}
