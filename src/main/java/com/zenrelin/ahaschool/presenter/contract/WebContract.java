package com.zenrelin.ahaschool.presenter.contract;

import com.zenrelin.ahaschool.base.BasePresenter;
import com.zenrelin.ahaschool.base.BaseView;

/**
 * Contract for subscribing from a web page. isSubscribe is passed as a string flag, not a boolean.
 */
public interface WebContract {

    interface View extends BaseView {

        void requestSubscribeSuccessful();
    }

    interface Presenter extends BasePresenter<View> {

        void requestSubscribe(String subscribeId, String isSubscribe);
    }
}
