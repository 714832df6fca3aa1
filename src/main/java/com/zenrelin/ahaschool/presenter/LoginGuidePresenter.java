package com.zenrelin.ahaschool.presenter;

import com.zenrelin.ahaschool.business.BusinessCallback;
import com.zenrelin.ahaschool.business.bean.WechatUserInfoBean;
import com.zenrelin.ahaschool.business.request.ThirdLoginRequest;
import com.zenrelin.ahaschool.business.response.BusinessResponse;
import com.zenrelin.ahaschool.business.response.LoginResponse;
import com.zenrelin.ahaschool.business.response.PersonalInfoResponse;
import com.zenrelin.ahaschool.framework.App;
import com.zenrelin.ahaschool.framework.Build;
import com.zenrelin.ahaschool.framework.UserInfoManager;
import com.zenrelin.ahaschool.net.Api;
import com.zenrelin.ahaschool.presenter.contract.LoginGuideContract;
import com.zenrelin.ahaschool.util.DeviceUtil;

import javax.inject.Inject;

/**
 * WeChat login from the login guide. The guide decides its next page from the stored mobile and
 * child info, so after the login the personal info is loaded and stored before the view is told.
 */
public class LoginGuidePresenter extends WechatAuthPresenter<LoginGuideContract.View> implements LoginGuideContract.Presenter {

    @Inject
    public LoginGuidePresenter() {
    }

    @Override
    protected void onWechatAuthSuccess(WechatUserInfoBean wechatUserInfoBean) {
        ThirdLoginRequest request = createWechatLoginRequest(wechatUserInfoBean);
        request.session_id = DeviceUtil.getIdentity(App.getInstance().getApplicationContext());
        request.session_name = DeviceUtil.getDeviceName();
        request.client_type = 1;
        request.channel = Build.getChannelForServer();
        Api.getService().wechatLogin(request).clone().enqueue(new BusinessCallback<LoginResponse>() {
            @Override
            public void onBusinessOk(LoginResponse response) {
                super.onBusinessOk(response);
                if (view != null && response.data != null) {
                    UserInfoManager.getInstance().saveLoginInfo(response.data.visitor_id, response.data.auth_token);
                    getPersonalInfo();
                }
            }

            @Override
            public void onBusinessException(BusinessResponse response) {
                super.onBusinessException(response);
                if (view != null) {
                    view.onThirdAuthFail(response.message);
                }
            }
        });
    }

    @Override
    protected void onWechatAuthFail() {
        if (view != null) {
            view.onThirdAuthFail("");
        }
    }

    @Override
    protected void getPersonalInfoSuccessful(PersonalInfoResponse personalInfoResponse) {
        super.getPersonalInfoSuccessful(personalInfoResponse);
        if (view != null) {
            view.onThirdAuthSuccessful();
        }
    }

    @Override
    protected void getPersonalInfoFail(String message) {
        super.getPersonalInfoFail(message);
        if (view != null) {
            view.onThirdAuthFail(message);
        }
    }
}
