/*
 * Presenter interface whose storage-size query returns a float directly instead of through view
 * callbacks.
 */
package com.zenrelin.ahaschool.presenter.contract.presenter;

import com.zenrelin.ahaschool.base.BasePresenter;
import com.zenrelin.ahaschool.base.BaseView;

public interface GetStorageSizeBasePresenter<T extends BaseView> extends BasePresenter<T> {

    float getStorageSize();
}
