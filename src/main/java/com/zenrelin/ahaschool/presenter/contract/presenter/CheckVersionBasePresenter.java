/*
 * Generic presenter interface adding a version check to any BaseView presenter.
 */
package com.zenrelin.ahaschool.presenter.contract.presenter;

import com.zenrelin.ahaschool.base.BasePresenter;
import com.zenrelin.ahaschool.base.BaseView;

public interface CheckVersionBasePresenter<T extends BaseView> extends BasePresenter<T> {

    void checkVersion();
}
