/*
 * Gives a fragment a presenter filled by the subclass's initInject through a component built
 * around this fragment, attached to this view on create and detached on destroy.
 */
package com.zenrelin.ahaschool.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.zenrelin.ahaschool.di.component.DaggerFragmentComponent;
import com.zenrelin.ahaschool.di.component.FragmentComponent;
import com.zenrelin.ahaschool.di.module.FragmentModule;

import javax.inject.Inject;

public abstract class BaseMvpFragment<T extends BasePresenter> extends BaseFragment implements BaseView{

    @Inject
    protected T presenter;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs after super.onCreate, unlike the activity base; a presenter left null
        // skips attach and detach.
        initInject();
        if (presenter != null) {
            presenter.attachView(this);
        }
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            // Detaches before super.onDestroy, the reverse of the attach that follows
            // super.onCreate.
            presenter.detachView();
        }
        super.onDestroy();
    }

    protected FragmentComponent getFragmentComponent() {
        return DaggerFragmentComponent.builder()
                .fragmentModule(getFragmentModule())
                .build();
    }

    protected abstract void initInject();

    protected FragmentModule getFragmentModule() {
        return new FragmentModule(this);
    }
}
