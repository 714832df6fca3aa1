/*
 * Bridges WeChat login into the presenter layer. subscribe chains to GetPersonalInfoPresenter and
 * then registers with the event bus, and doWechatAuth starts the SDK authorization. The
 * authorization's outcome comes back as a success or failure event to the two subscriber methods.
 * A success event's response code is passed to WechatSdkUtil.getUserInfo, and a null event,
 * response or user info counts as failure. Every path ends at onWechatAuthSuccess or
 * onWechatAuthFail, which subclasses override and which can use createWechatLoginRequest to turn
 * the user info into a third-party login request.
 */
package com.zenrelin.ahaschool.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.BaseView;
import com.zenrelin.ahaschool.business.bean.WechatUserInfoBean;
import com.zenrelin.ahaschool.business.request.ThirdLoginRequest;
import com.zenrelin.ahaschool.eventbus.WechatAuthFailEvent;
import com.zenrelin.ahaschool.eventbus.WechatAuthSuccessEvent;
import com.zenrelin.ahaschool.framework.App;
import com.zenrelin.ahaschool.framework.Build;
import com.zenrelin.ahaschool.presenter.contract.WechatAuthContract;
import com.zenrelin.ahaschool.util.EventBusUtil;
import com.zenrelin.ahaschool.util.LogUtil;
import com.zenrelin.ahaschool.util.MD5Util;
import com.zenrelin.ahaschool.util.WechatSdkUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WechatAuthPresenter<T extends BaseView> extends GetPersonalInfoPresenter<T> implements WechatAuthContract.Presenter<T> {

    @Override
    protected void subscribe() {
        super.subscribe();
        // Registering here and unregistering in unSubscribe bounds when the handlers below receive
        // events. Without registration, auth events never reach this presenter. Without
        // unregistration, they would keep reaching a presenter no longer in use.
        EventBusUtil.register(this);
    }

    @Override
    protected void unSubscribe() {
        super.unSubscribe();
        EventBusUtil.unregister(this);
    }

    @Override
    public void doWechatAuth(Context context) {
        WechatSdkUtil.doAuth(context);
    }

    @Override
    public void resetWechatRequestScene() {
        WechatSdkUtil.resetWechatRequestScene();
    }

    @Override
    public void progressWechatRequestScene() {
        WechatSdkUtil.progressWechatRequestScene();
    }

    /**
     * ASYNC makes EventBus run this handler on a background thread, so the user-info fetch stays
     * off the posting thread. The hooks it calls run on that same background thread.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void doWechatAuthSuccessful(WechatAuthSuccessEvent event) {
        if (event == null || event.resp == null) {
            onWechatAuthFail();
        } else {
            // Only the response's code is handed on. A null result from the lookup is treated the
            // same as a missing event.
            WechatUserInfoBean wechatUserInfoBean = WechatSdkUtil.getUserInfo(event.resp.code);
            if (wechatUserInfoBean == null) {
                onWechatAuthFail();
            } else {
                onWechatAuthSuccess(wechatUserInfoBean);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void doWechatAuthFail(WechatAuthFailEvent event) {
        onWechatAuthFail();
    }

    /**
     * Both hooks do nothing here, so an unsubclassed presenter drops the outcome. They are called
     * from the ASYNC handlers, so any view update in an override must be moved to the main thread.
     */
    protected void onWechatAuthSuccess(WechatUserInfoBean userInfoBean) {}

    protected void onWechatAuthFail() {}

    protected ThirdLoginRequest createWechatLoginRequest(WechatUserInfoBean userInfoBean) {
        ThirdLoginRequest thirdLoginRequest = new ThirdLoginRequest();
        thirdLoginRequest.appid = App.getInstance().getString(R.string.wechat_app_id);
        thirdLoginRequest.openid = userInfoBean.openId;
        thirdLoginRequest.unionid = userInfoBean.unionId;
        thirdLoginRequest.headimgurl = userInfoBean.avatar;
        thirdLoginRequest.nickname = userInfoBean.nickname;
        // An empty or null gender maps to 0, and "1" gives 1. Any other value must be an integer
        // string, since parseInt sits outside the try below.
        thirdLoginRequest.sex = Integer.parseInt(TextUtils.isEmpty(userInfoBean.gender) ? "0" : userInfoBean.gender);
        thirdLoginRequest.channel = Build.getChannelForServer();
        try {
            // Salted double MD5 of the open id, checked by the server
            thirdLoginRequest.hash = MD5Util.getMD5("<HASH_PREFIX_SALT>" + MD5Util.getMD5(userInfoBean.openId + "<HASH_SUFFIX_SALT>"));
        } catch (Exception e) {
            // If hashing throws, the error is logged and the request is still returned, with hash
            // left unset.
            LogUtil.logError("createWechatLoginRequest", e);
        }
        return thirdLoginRequest;
    }
}
