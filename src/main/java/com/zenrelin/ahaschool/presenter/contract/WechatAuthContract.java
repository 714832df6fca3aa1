package com.zenrelin.ahaschool.presenter.contract;

import android.content.Context;

import com.zenrelin.ahaschool.base.BasePresenter;
import com.zenrelin.ahaschool.base.BaseView;

/**
 * WeChat sign-in shared by the login screens. The presenter is generic so that each screen's own
 * contract can extend it with its view.
 */
public interface WechatAuthContract {

    interface View extends BaseView {

        void onThirdAuthSuccessful();

        void onThirdAuthFail(String message);
    }

    interface Presenter<T extends BaseView> extends BasePresenter<T> {

        void doWechatAuth(Context context);

        void resetWechatRequestScene();

        void progressWechatRequestScene();
    }
}
