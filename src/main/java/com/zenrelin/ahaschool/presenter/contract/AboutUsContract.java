/*
 * The about page only checks for a new app version, so both sides reuse the version-check
 * contracts without adding any methods.
 */
package com.zenrelin.ahaschool.presenter.contract;

import com.zenrelin.ahaschool.presenter.contract.presenter.CheckVersionBasePresenter;
import com.zenrelin.ahaschool.presenter.contract.view.CheckVersionBaseView;

public interface AboutUsContract {

    interface View extends CheckVersionBaseView {
    }

    interface Presenter extends CheckVersionBasePresenter<View> {
    }
}
