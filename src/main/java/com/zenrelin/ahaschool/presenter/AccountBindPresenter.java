/*
 * Two independent requests share one shape: each runs the base callback handling first, then
 * reports to the view only if one is attached. getAccountInfo needs just the check key, while
 * accountBind sends it together with userCheckKey and writes to UserInfoManager on success.
 */
package com.zenrelin.ahaschool.presenter;

import com.zenrelin.ahaschool.base.RxPresenter;
import com.zenrelin.ahaschool.business.BusinessCallback;
import com.zenrelin.ahaschool.business.response.AccountBindDetailResponse;
import com.zenrelin.ahaschool.business.response.BusinessResponse;
import com.zenrelin.ahaschool.business.response.LoginResponse;
import com.zenrelin.ahaschool.framework.UserInfoManager;
import com.zenrelin.ahaschool.net.Api;
import com.zenrelin.ahaschool.presenter.contract.AccountBindContract;

import javax.inject.Inject;

/**
 * Shows both accounts of a bind conflict and merges them. The merged account's login replaces
 * the stored one.
 */
public class AccountBindPresenter extends RxPresenter<AccountBindContract.View> implements AccountBindContract.Presenter {

    @Inject
    public AccountBindPresenter() {
    }

    @Override
    public void getAccountInfo(String checkKey) {
        Api.getService().getAccountBindDetail(checkKey).clone().enqueue(new BusinessCallback<AccountBindDetailResponse>() {
            @Override
            public void onBusinessOk(AccountBindDetailResponse response) {
                super.onBusinessOk(response);
                if (view != null) {
                    // Only the data part of the response is passed on, and it is not checked for
                    // null here.
                    view.getAccountInfoSuccessful(response.data);
                }
            }

            @Override
            public void onBusinessException(BusinessResponse response) {
                super.onBusinessException(response);
                if (view != null) {
                    view.getAccountInfoFail(response.message);
                }
            }
        });
    }

    @Override
    public void accountBind(String checkKey, String userCheckKey) {
        // Both keys are sent as given, with no empty check.
        Api.getService().accountBind(checkKey, userCheckKey).clone().enqueue(new BusinessCallback<LoginResponse>() {
            @Override
            public void onBusinessOk(LoginResponse response) {
                super.onBusinessOk(response);
                // The merged account is stored before the view is told, so the screens it returns
                // to read the bound mobile and WeChat.
                if (response.data != null) {
                    // saveLoginInfo runs before saveUserInfo, storing the visitor id and token
                    // first.
                    UserInfoManager.getInstance().saveLoginInfo(response.data.visitor_id, response.data.auth_token);
                    UserInfoManager.getInstance().saveUserInfo(response.data.user);
                }
                if (view != null) {
                    view.bindSuccessful();
                }
            }

            @Override
            public void onBusinessException(BusinessResponse response) {
                super.onBusinessException(response);
                if (view != null) {
                    // bindFail gets only the message, and nothing in UserInfoManager is changed on
                    // this path.
                    view.bindFail(response.message);
                }
            }
        });
    }
}
