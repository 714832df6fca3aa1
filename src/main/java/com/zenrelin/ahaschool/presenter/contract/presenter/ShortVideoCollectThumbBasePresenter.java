/*
 * Presenter interface to set or cancel a short video's collect and thumb states, each call taking
 * an id and an isCancel flag.
 */
package com.zenrelin.ahaschool.presenter.contract.presenter;

import com.zenrelin.ahaschool.base.BasePresenter;
import com.zenrelin.ahaschool.base.BaseView;

public interface ShortVideoCollectThumbBasePresenter<T extends BaseView> extends BasePresenter<T> {

    void shortVideoCollection(String shortVideoId, String isCancel);

    void shortVideoThumb(String shortVideoId, String isCancel);
}
