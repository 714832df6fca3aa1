package com.zenrelin.ahaschool.presenter.contract;

import com.zenrelin.ahaschool.base.BasePresenter;
import com.zenrelin.ahaschool.base.BaseView;

/**
 * Contract for subscribing from a web page: the user's WeChat open id and the subscription scene.
 */
public interface WebContract {

    interface View extends BaseView {

        void requestSubscribeSuccessful();
    }

    interface Presenter extends BasePresenter<View> {

        void requestSubscribe(String openId, String scene);
    }
}
