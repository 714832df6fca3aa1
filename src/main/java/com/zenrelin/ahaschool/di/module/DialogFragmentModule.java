/*
 * Dagger module exposing the host Activity of the given dialog fragment. getActivity() is null
 * before attach or after detach, and the generated factory then throws NullPointerException, so
 * inject only while the dialog is attached.
 */
package com.zenrelin.ahaschool.di.module;

import android.app.Activity;

import androidx.fragment.app.DialogFragment;

import com.zenrelin.ahaschool.di.scope.DialogFragmentScope;

import dagger.Module;
import dagger.Provides;

@Module
public class DialogFragmentModule {
    private DialogFragment dialogFragment;

    public DialogFragmentModule(DialogFragment dialogFragment) {
        this.dialogFragment = dialogFragment;
    }

    // The dialog fragment's host activity, read when first asked for.
    @Provides
    @DialogFragmentScope
    public Activity provideActivity() {
        return dialogFragment.getActivity();
    }
}
