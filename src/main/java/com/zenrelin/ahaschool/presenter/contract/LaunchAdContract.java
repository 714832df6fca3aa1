/*
 * Contract for the launch ad: the presenter asks for the launch image, and the view gets the ad
 * bean or a failure that carries no message.
 */
package com.zenrelin.ahaschool.presenter.contract;

import com.zenrelin.ahaschool.base.BasePresenter;
import com.zenrelin.ahaschool.base.BaseView;
import com.zenrelin.ahaschool.business.bean.LaunchAdBean;

public interface LaunchAdContract {

    interface Presenter extends BasePresenter<View> {

        void getLaunchImage();
    }

    interface View extends BaseView {

        void getLaunchImageSuccessful(LaunchAdBean launchAdBean);

        void getLaunchImageFail();

    }
}
