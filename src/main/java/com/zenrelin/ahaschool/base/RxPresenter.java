package com.zenrelin.ahaschool.base;

/**
 * Base presenter holding the attached view. Callbacks check view for null, because it is cleared
 * on detach while requests may still be running.
 */
public class RxPresenter<T extends BaseView> implements BasePresenter<T> {

    protected T view;

    @Override
    public void attachView(T view) {
        this.view = view;
        subscribe();
    }

    @Override
    public void detachView() {
        unSubscribe();
        this.view = null;
    }

    /**
     * Runs right after the view is attached. Subclasses register their event subscriptions here.
     */
    protected void subscribe() {
    }

    /**
     * Runs on detach, before the view is cleared. Subclasses release what subscribe took.
     */
    protected void unSubscribe() {
    }
}
