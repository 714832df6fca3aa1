package com.zenrelin.ahaschool.presenter;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.business.BusinessCallback;
import com.zenrelin.ahaschool.business.bean.WechatUserInfoBean;
import com.zenrelin.ahaschool.business.response.BusinessResponse;
import com.zenrelin.ahaschool.business.response.CheckBindResponse;
import com.zenrelin.ahaschool.framework.App;
import com.zenrelin.ahaschool.framework.UserInfoManager;
import com.zenrelin.ahaschool.net.Api;
import com.zenrelin.ahaschool.presenter.contract.WechatBindContract;
import com.zenrelin.ahaschool.util.LogUtil;

/**
 * Binds WeChat to the signed-in user: the WeChat auth of the parent, then the bind call with the
 * same request a WeChat login sends. The bound user is stored before the view is told; a WeChat
 * account already used by another user is a conflict, handed on with the bind page's check keys.
 */
public class WechatBindPresenter<T extends WechatBindContract.View> extends WechatAuthPresenter<T> implements WechatBindContract.Presenter<T> {

    @Override
    protected void onWechatAuthSuccess(WechatUserInfoBean userInfoBean) {
        Api.getService().bindWechat(createWechatLoginRequest(userInfoBean)).clone().enqueue(new BusinessCallback<CheckBindResponse>() {
            @Override
            public void onBusinessOk(CheckBindResponse response) {
                super.onBusinessOk(response);
                if (response.data != null && response.data.isBindConflict()) {
                    onThirdBindConflict(response.data.check_key, response.data.wechat_user_key);
                    return;
                }
                if (response.data != null && response.data.user != null) {
                    UserInfoManager.getInstance().saveUserInfo(response.data.user);
                }
                if (view != null) {
                    view.bindWechatSuccessful();
                }
            }

            @Override
            public void onBusinessException(BusinessResponse response) {
                super.onBusinessException(response);
                if (view != null) {
                    view.bindWechatFail(response.message);
                }
            }
        });
    }

    @Override
    protected void onWechatAuthFail() {
        if (view != null) {
            view.bindWechatFail(App.getInstance().getString(R.string.wechat_bind_fail));
        }
    }

    /**
     * The WeChat account already belongs to another user. Subclasses pass the keys on to their
     * view, which opens the account bind page with them.
     */
    protected void onThirdBindConflict(String checkKey, String userCheckKey) {
        LogUtil.logBusiness("wechat bind conflict, check key " + checkKey);
    }
}
