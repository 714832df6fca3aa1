/*
 * Defines the view and presenter for the account bind page. The presenter loads account info for a
 * check key and then binds using both keys, and each of the two calls has a success and a fail
 * callback on the view.
 */
package com.zenrelin.ahaschool.presenter.contract;

import com.zenrelin.ahaschool.base.BasePresenter;
import com.zenrelin.ahaschool.base.BaseView;
import com.zenrelin.ahaschool.business.bean.AccountBindDetailBean;

/**
 * Merging a third-party account with a phone account after a bind conflict.
 */
public interface AccountBindContract {

    interface View extends BaseView {

        void getAccountInfoSuccessful(AccountBindDetailBean accountBindDetailBean);

        void getAccountInfoFail(String error);

        void bindSuccessful();

        void bindFail(String error);
    }

    interface Presenter extends BasePresenter<View> {

        void getAccountInfo(String checkKey);

        void accountBind(String checkKey, String userCheckKey);
    }
}
