/*
 * Gives a dialog fragment a presenter filled by the subclass's initInject through a component
 * built around this fragment, attached to this view on create and detached on destroy.
 */
package com.zenrelin.ahaschool.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.zenrelin.ahaschool.di.component.DaggerDialogFragmentComponent;
import com.zenrelin.ahaschool.di.component.DialogFragmentComponent;
import com.zenrelin.ahaschool.di.module.DialogFragmentModule;

import javax.inject.Inject;

public abstract class BaseMvpDialogFragment<T extends BasePresenter> extends BaseDialogFragment implements BaseView{

    @Inject
    protected T presenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike the activity base, injection runs after super.onCreate; a presenter left null
        // skips attach and detach.
        initInject();
        if (presenter != null) {
            presenter.attachView(this);
        }
    }

    @Override
    public void onDestroy() {
        // Detaches before super.onDestroy, mirroring the attach that happens after super.onCreate.
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    protected DialogFragmentComponent getDialogFragmentComponent() {
        return DaggerDialogFragmentComponent.builder()
                .dialogFragmentModule(getDialogFragmentModule())
                .build();
    }

    protected abstract void initInject();

    protected DialogFragmentModule getDialogFragmentModule() {
        return new DialogFragmentModule(this);
    }
}
