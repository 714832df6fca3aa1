/*
 * Generic presenter interface that adds a no-argument request for the user's personal info.
 */
package com.zenrelin.ahaschool.presenter.contract.presenter;

import com.zenrelin.ahaschool.base.BasePresenter;
import com.zenrelin.ahaschool.base.BaseView;

public interface GetPersonalInfoBasePresenter<T extends BaseView> extends BasePresenter<T> {

    void getPersonalInfo();
}
