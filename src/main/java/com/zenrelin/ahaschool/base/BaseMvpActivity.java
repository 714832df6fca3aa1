/*
 * Gives an activity a presenter filled by the subclass's initInject, attached to this view on
 * create and detached on destroy; getActivityComponent builds a fresh component around this
 * activity for that injection.
 */
package com.zenrelin.ahaschool.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.zenrelin.ahaschool.di.component.ActivityComponent;
import com.zenrelin.ahaschool.di.component.DaggerActivityComponent;
import com.zenrelin.ahaschool.di.module.ActivityModule;

import javax.inject.Inject;

public abstract class BaseMvpActivity<T extends BasePresenter> extends BaseActivity implements BaseView {

    @Inject
    protected T presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Injection and attach run before super.onCreate, so the presenter is already attached
        // while the base onCreate runs.
        initInject();
        // A presenter left null by initInject skips both attach and detach.
        if (presenter != null) {
            presenter.attachView(this);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    protected ActivityComponent getActivityComponent() {
        return DaggerActivityComponent.builder()
                .activityModule(getActivityModule())
                .build();
    }

    protected abstract void initInject();

    protected ActivityModule getActivityModule() {
        return new ActivityModule(this);
    }
}
