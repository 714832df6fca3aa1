/*
 * Contract for the launch screen: the presenter, built on the course config base, checks device
 * activation and reports the result to the view as a boolean.
 */
package com.zenrelin.ahaschool.presenter.contract;

import com.zenrelin.ahaschool.base.BaseView;
import com.zenrelin.ahaschool.presenter.contract.presenter.CourseConfigBasePresenter;

public interface LaunchContract {

    interface Presenter extends CourseConfigBasePresenter<View> {

        void checkDeviceActivationStatus();
    }

    interface View extends BaseView {

        void checkDeviceActivationStatusResult(boolean activated);
    }
}
