package com.zenrelin.ahaschool.presenter.contract;

import com.zenrelin.ahaschool.base.BaseView;

/**
 * Binding WeChat to the signed-in user. A conflict hands the view the check keys that the account
 * bind page takes.
 */
public interface WechatBindContract {

    interface View extends BaseView {

        void bindWechatSuccessful();

        void bindWechatFail(String message);

        void onThirdBindConflict(String checkKey, String userCheckKey);
    }

    interface Presenter<T extends View> extends WechatAuthContract.Presenter<T> {
    }
}
