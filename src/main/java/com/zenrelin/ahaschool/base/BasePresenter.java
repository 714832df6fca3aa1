package com.zenrelin.ahaschool.base;

/**
 * Presenter side of an MVP pair. The base activity or fragment attaches itself once its presenter
 * is injected and detaches it when it is destroyed.
 */
public interface BasePresenter<T extends BaseView> {

    void attachView(T view);

    void detachView();
}
