/*
 * Drives the login screen's third-party sign-in and onboarding requests. Each sign-in path ends in
 * a ThirdLoginRequest posted to the wechatLogin endpoint: doHuaweiAuth, doEebbkAuth, and the
 * WeChat callbacks inherited from WechatAuthPresenter. When that request succeeds, visitor_id and
 * auth_token are stored in UserInfoManager before the view is told. doHuaweiAuth() only starts the
 * sign-in, and its outcome comes back as a HuaweiAuthEvent to the @Subscribe overload, so this
 * presenter must be registered with EventBus for that path to finish. Every call into the view is
 * guarded by a null check on the inherited view field, because results can arrive after the view
 * has gone.
 */
package com.zenrelin.ahaschool.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.support.api.hwid.SignInHuaweiId;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.basic.util.CommonUtil;
import com.zenrelin.ahaschool.business.BusinessCallback;
import com.zenrelin.ahaschool.business.bean.UploadChildInfoKidBean;
import com.zenrelin.ahaschool.business.bean.WechatUserInfoBean;
import com.zenrelin.ahaschool.business.request.SendVerificationCodeRequest;
import com.zenrelin.ahaschool.business.request.ThirdLoginRequest;
import com.zenrelin.ahaschool.business.request.UploadChildInfoRequest2;
import com.zenrelin.ahaschool.business.response.BusinessResponse;
import com.zenrelin.ahaschool.business.response.LoginResponse;
import com.zenrelin.ahaschool.business.response.PersonalInfoResponse;
import com.zenrelin.ahaschool.eventbus.HuaweiAuthEvent;
import com.zenrelin.ahaschool.framework.App;
import com.zenrelin.ahaschool.framework.Build;
import com.zenrelin.ahaschool.framework.UserInfoManager;
import com.zenrelin.ahaschool.net.Api;
import com.zenrelin.ahaschool.presenter.contract.LoginContract;
import com.zenrelin.ahaschool.util.DeviceUtil;
import com.zenrelin.ahaschool.util.EebbkSdkUtil;
import com.zenrelin.ahaschool.util.HuaweiSDKUtil;
import com.zenrelin.ahaschool.util.LogUtil;
import com.zenrelin.ahaschool.util.MD5Util;
import com.zenrelin.ahaschool.util.StringUtil;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginPresenter extends WechatAuthPresenter<LoginContract.View> implements LoginContract.Presenter {

    @Inject
    public LoginPresenter() {

    }

    @Override
    public void doHuaweiAuth() {
        // Nothing is returned here; this class picks up the sign-in outcome in the HuaweiAuthEvent
        // overload below.
        HuaweiSDKUtil.doAuth();
    }

    /**
     * ThreadMode.ASYNC makes EventBus call this on a background thread, so the login request below
     * is started off the main thread.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void doHuaweiAuth(HuaweiAuthEvent event) {
        // A null event, a nonzero resultCode or a missing signInHuaweiId all count as failure and
        // reach the view as the localized huawei_login_fail text.
        if (event == null || event.resultCode != 0 || event.signInHuaweiId == null) {
            if (view != null) {
                view.onThirdAuthFail(App.getInstance().getString(R.string.huawei_login_fail));
            }
            return;
        }
        // signInHuaweiId is known to be non-null here, which doHuaweiLogin relies on when it calls
        // getOpenId().
        doHuaweiLogin(event.signInHuaweiId);
    }

    @Override
    public void doEebbkAuth(Context context) {
        // On failure the SDK's errorMessage is only logged, and the view gets a localized message
        // instead. On success the flow goes straight on to the server login, with no view call
        // until that request answers.
        EebbkSdkUtil.doAuth(context, new EebbkSdkUtil.Callback() {
            @Override
            public void onFail(String errorMessage) {
                LogUtil.log("步步高登录：失败：" + errorMessage);
                if (view != null) {
                    view.onThirdAuthFail(App.getInstance().getString(R.string.eebbk_login_fail));
                }
            }

            @Override
            public void onSuccessful(EebbkSdkUtil.ResponseData data) {
                doEebbkLogin(data);
            }
        });
    }

    @Override
    protected void getPersonalInfoSuccessful(PersonalInfoResponse response) {
        // The inherited handler runs before the view is told of success, so its work on the
        // response is done by the time the view reacts.
        super.getPersonalInfoSuccessful(response);
        if (view != null) {
            view.getPersonalInfoSuccessful();
        }
    }

    @Override
    protected void getPersonalInfoFail(String message) {
        if (view != null) {
            view.getPersonalInfoFail(message);
        }
    }

    @Override
    protected void onWechatAuthSuccess(WechatUserInfoBean wechatUserInfoBean) {
        // A completed WeChat authorization feeds straight into the server login; the view hears
        // nothing until that request answers.
        doWechatLogin(wechatUserInfoBean);
    }

    @Override
    protected void onWechatAuthFail() {
        if (view != null) {
            // Passes an empty message, so the view has no text to show for this failure.
            view.onThirdAuthFail("");
        }
    }

    @Override
    public void sendVerificationCode(String countryCode, String phone, final String verificationCodeType) {
        SendVerificationCodeRequest request = new SendVerificationCodeRequest();
        // Both mobile and country_code are derived from countryCode by StringUtil helpers. The
        // caller's verificationCodeType is sent as channel and echoed back to the view on success.
        request.mobile = StringUtil.formatCountCodeMobile(countryCode, phone);
        request.type = "4";
        request.channel = verificationCodeType;
        request.country_code = StringUtil.formatCountryCode(countryCode);
        // clone() enqueues a fresh copy of the call object, so the instance returned by the
        // service is never executed itself.
        Api.getService()
                .sendVerificationCode(request)
                .clone()
                .enqueue(new BusinessCallback<BusinessResponse>() {
                    @Override
                    public void onBusinessOk(BusinessResponse response) {
                        super.onBusinessOk(response);
                        if (view != null) {
                            view.sendVerificationCodeSuccessful(verificationCodeType);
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

    @Override
    public void uploadChildInfo(String selectedCourseIds, String selectedAgeId, String selectedGenderId, String selectedHobbyLabelId) {
        UploadChildInfoRequest2 request = new UploadChildInfoRequest2();
        // Ids arrive as one dash-joined string, so "3-7-12" becomes {"3","7","12"}. A null or
        // empty string leaves course_ids unset instead of sending an array that holds one empty
        // string.
        if (!TextUtils.isEmpty(selectedCourseIds)) {
            request.course_ids = selectedCourseIds.split("-");
        }
        request.kid = new UploadChildInfoKidBean();
        // age and gender are copied as given, with no emptiness check.
        request.kid.age = selectedAgeId;
        request.kid.gender = selectedGenderId;
        // Same dash-split rule as course_ids; an empty selection leaves hobby_labels unset.
        if (!TextUtils.isEmpty(selectedHobbyLabelId)) {
            request.kid.hobby_labels = selectedHobbyLabelId.split("-");
        }
        Api.getService()
                .uploadChildInfo(request)
                .clone()
                .enqueue(new BusinessCallback<BusinessResponse>() {
                    @Override
                    public void onBusinessOk(BusinessResponse response) {
                        super.onBusinessOk(response);
                        if (view != null) {
                            view.uploadChildInfoSuccessful();
                        }
                    }

                    @Override
                    public void onBusinessException(BusinessResponse response) {
                        super.onBusinessException(response);
                        // response is null-checked here because both branches read its code or
                        // message.
                        if (view != null && response != null) {
                            // This error code is shown to the user but still treated as a successful upload
                            if (response.code == 179009) {
                                CommonUtil.showToast(App.getInstance().getApplicationContext(), response.message);
                                view.uploadChildInfoSuccessful();
                            } else {
                                view.uploadChildInfoFail(response.message);
                            }
                        }
                    }
                });
    }

    /**
     * Builds on the inherited createWechatLoginRequest, then adds the device session fields and
     * the build's server channel. client_type is 1 on all three login paths.
     */
    private void doWechatLogin(WechatUserInfoBean wechatUserInfoBean) {
        ThirdLoginRequest request = createWechatLoginRequest(wechatUserInfoBean);
        request.session_id = DeviceUtil.getIdentity(App.getInstance().getApplicationContext());
        request.session_name = DeviceUtil.getDeviceName();
        request.client_type = 1;
        request.channel = Build.getChannelForServer();
        Api.getService()
                .wechatLogin(request)
                .clone()
                .enqueue(new BusinessCallback<LoginResponse>() {
                    @Override
                    public void onBusinessOk(LoginResponse response) {
                        super.onBusinessOk(response);
                        // Login state is saved only while the view is still attached and data is
                        // present; if the view has gone, the returned token is not stored.
                        if (view != null && response != null && response.data != null) {
                            UserInfoManager.getInstance().saveLoginInfo(response.data.visitor_id, response.data.auth_token);
                            view.onThirdAuthSuccessful();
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

    /**
     * Maps the sign-in account onto a ThirdLoginRequest. openid is the account's open id, unionid
     * is the MD5 of that open id, sex is always 0, and channel is the fixed tag hwapp.
     */
    private void doHuaweiLogin(SignInHuaweiId signInHuaweiId) {
        ThirdLoginRequest request = new ThirdLoginRequest();
        request.openid = signInHuaweiId.getOpenId();
        request.unionid = MD5Util.getMD5(signInHuaweiId.getOpenId());
        request.headimgurl = signInHuaweiId.getPhotoUrl();
        request.nickname = signInHuaweiId.getDisplayName();
        request.sex = 0;
        request.channel = "hwapp";
        request.session_id = DeviceUtil.getIdentity(App.getInstance().getApplicationContext());
        request.session_name = DeviceUtil.getDeviceName();
        request.client_type = 1;
        try {
            // hash is a nested MD5: the open id plus a fixed suffix is hashed, that digest gets a
            // fixed prefix, and the result is hashed again. If hashing throws, the error is logged
            // and the request is sent without a hash.
            request.hash = MD5Util.getMD5("Hjm?" + MD5Util.getMD5(signInHuaweiId.getOpenId() + "Aha^_^"));
        } catch (Exception e) {
            LogUtil.logError("", e);
        }
        // Goes to the same wechatLogin endpoint as the WeChat path; the channel field tells the
        // sources apart.
        Api.getService()
                .wechatLogin(request)
                .clone()
                .enqueue(new BusinessCallback<LoginResponse>() {
                    @Override
                    public void onBusinessOk(LoginResponse response) {
                        super.onBusinessOk(response);
                        // As on the WeChat path, the token is stored only while the view is
                        // attached.
                        if (view != null && response.data != null) {
                            UserInfoManager.getInstance().saveLoginInfo(response.data.visitor_id, response.data.auth_token);
                            view.onThirdAuthSuccessful();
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

    /**
     * Same request shape as doHuaweiLogin, except that openid, unionid, avatar and nickname come
     * straight from the SDK's ResponseData and channel is eebbkapp.
     */
    private void doEebbkLogin(EebbkSdkUtil.ResponseData data) {
        ThirdLoginRequest request = new ThirdLoginRequest();
        request.openid = data.openId;
        request.unionid = data.unionId;
        request.headimgurl = data.pictureUrl;
        request.nickname = data.nickName;
        request.sex = 0;
        request.channel = "eebbkapp";
        request.session_id = DeviceUtil.getIdentity(App.getInstance().getApplicationContext());
        request.session_name = DeviceUtil.getDeviceName();
        request.client_type = 1;
        try {
            // Same nested-hash scheme as doHuaweiLogin, keyed on data.openId.
            request.hash = MD5Util.getMD5("Hjm?" + MD5Util.getMD5(data.openId + "Aha^_^"));
        } catch (Exception e) {
            LogUtil.logError("", e);
        }
        Api.getService()
                .wechatLogin(request)
                .clone()
                .enqueue(new BusinessCallback<LoginResponse>() {
                    @Override
                    public void onBusinessOk(LoginResponse response) {
                        super.onBusinessOk(response);
                        if (view != null && response.data != null) {
                            UserInfoManager.getInstance().saveLoginInfo(response.data.visitor_id, response.data.auth_token);
                            view.onThirdAuthSuccessful();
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
}
