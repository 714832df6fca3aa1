/*
 * Handles the verification-code step of phone sign-in: sending a code to a number and checking a
 * code. onVerify builds a LoginRequest from the formatted country code and number, the code, the
 * server channel and the device identity. When tag is "1" it logs in directly, otherwise it goes
 * through checkMobileBind. On success both paths store the visitor id, auth token and user in
 * UserInfoManager before telling the view, but a bind conflict goes to the view and nothing is
 * stored.
 */
package com.zenrelin.ahaschool.presenter;

import android.text.TextUtils;

import com.zenrelin.ahaschool.base.RxPresenter;
import com.zenrelin.ahaschool.business.BusinessCallback;
import com.zenrelin.ahaschool.business.request.LoginRequest;
import com.zenrelin.ahaschool.business.request.SendVerificationCodeRequest;
import com.zenrelin.ahaschool.business.response.BusinessResponse;
import com.zenrelin.ahaschool.business.response.CheckBindResponse;
import com.zenrelin.ahaschool.business.response.LoginResponse;
import com.zenrelin.ahaschool.framework.App;
import com.zenrelin.ahaschool.framework.Build;
import com.zenrelin.ahaschool.framework.UserInfoManager;
import com.zenrelin.ahaschool.net.Api;
import com.zenrelin.ahaschool.presenter.contract.VerificationCodeInputContract;
import com.zenrelin.ahaschool.util.DeviceUtil;
import com.zenrelin.ahaschool.util.StringUtil;

import javax.inject.Inject;

public class VerificationCodeInputPresenter extends RxPresenter<VerificationCodeInputContract.View> implements VerificationCodeInputContract.Presenter {
    @Inject
    public VerificationCodeInputPresenter() {
    }

    @Override
    public void onVerify(String countryCode, String phone, String code, String tag) {
        // This one request object serves both the phone login and the bind check.
        LoginRequest verifyRequest = new LoginRequest();
        verifyRequest.country_code = StringUtil.formatCountryCode(countryCode);
        verifyRequest.mobile = StringUtil.formatCountCodeMobile(countryCode, phone);
        verifyRequest.code = code;
        verifyRequest.channel = Build.getChannelForServer();
        verifyRequest.session_id =  DeviceUtil.getIdentity(App.getInstance().getApplicationContext());
        verifyRequest.session_name = DeviceUtil.getDeviceName();
        verifyRequest.client_type = 1;
        // This callback is used only on the tag "1" branch, because checkMobileBind builds its
        // own.
        BusinessCallback<LoginResponse> callback = new BusinessCallback<LoginResponse>() {
            @Override
            public void onBusinessOk(LoginResponse loginResponse) {
                super.onBusinessOk(loginResponse);
                if(view == null || loginResponse == null || loginResponse.data == null){
                    return;
                }
                // Login info and user info are both stored before onVerifySuccessful runs.
                UserInfoManager.getInstance().saveLoginInfo(loginResponse.data.visitor_id,loginResponse.data.auth_token);
                UserInfoManager.getInstance().saveUserInfo(loginResponse.data.user);
                view.onVerifySuccessful();
            }

            @Override
            public void onBusinessException(BusinessResponse businessResponse) {
                super.onBusinessException(businessResponse);
                if(view == null){
                    return;
                }
                view.onVerifyFail(businessResponse.message);
            }
        };
        // TextUtils.equals accepts a null tag, which goes to the bind check like any other value
        // than "1".
        if(TextUtils.equals(tag,"1")){
            Api.getService().phoneLogin(verifyRequest).clone().enqueue(callback);
        }else{
            checkMobileBind(verifyRequest);
        }
    }

    @Override
    public void sendVerificationCode(String countryCode, String phone, final String type) {
        SendVerificationCodeRequest sendCodeRequest = new SendVerificationCodeRequest();
        sendCodeRequest.mobile =  StringUtil.formatCountCodeMobile(countryCode, phone);
        // type is fixed at "4" here, while the caller's type argument goes into channel.
        sendCodeRequest.type = "4";
        sendCodeRequest.channel = type;
        sendCodeRequest.country_code = StringUtil.formatCountryCode(countryCode);
        Api.getService().sendVerificationCode(sendCodeRequest).clone().enqueue(new BusinessCallback<BusinessResponse>() {
            @Override
            public void onBusinessOk(BusinessResponse businessResponse) {
                super.onBusinessOk(businessResponse);
                if(view != null){
                    // The view gets back the same type it passed in, captured as a final
                    // parameter.
                    view.sendVerificationCodeSuccessful(type);
                }
            }

            @Override
            public void onBusinessException(BusinessResponse businessResponse) {
                super.onBusinessException(businessResponse);
                if(view != null){
                    view.sendVerificationCodeFail(businessResponse.message);
                }
            }
        });
    }

    /**
     * 校验手机号是否绑定冲突
     */
    private void checkMobileBind(LoginRequest verifyRequest) {
        // Reuses the request built in onVerify, so the bind check carries the same phone, code and
        // device fields a login would.
        Api.getService().checkMobileBind(verifyRequest).clone().enqueue(new BusinessCallback<CheckBindResponse>() {
            @Override
            public void onBusinessOk(CheckBindResponse checkBindResponse) {
                super.onBusinessOk(checkBindResponse);
                if(view == null || checkBindResponse == null || checkBindResponse.data == null){
                    return;
                }
                // On a conflict the whole data object goes to the view and nothing is saved.
                // Otherwise the data is stored exactly as a phone-login result is.
                if(checkBindResponse.data.isBindConflict()){
                    view.onMobileBindConflict(checkBindResponse.data);
                }else{
                    UserInfoManager.getInstance().saveLoginInfo(checkBindResponse.data.visitor_id,checkBindResponse.data.auth_token);
                    UserInfoManager.getInstance().saveUserInfo(checkBindResponse.data.user);
                    view.onVerifySuccessful();
                }
            }

            @Override
            public void onBusinessException(BusinessResponse businessResponse) {
                super.onBusinessException(businessResponse);
                if(view == null){
                    return;
                }
                view.onVerifyFail(businessResponse.message);
            }
        });
    }
}
