/*
 * Dagger module exposing the given fragment's host Activity; getActivity() is null while the
 * fragment is not attached, and injecting then fails in the factory's null check.
 */
package com.zenrelin.ahaschool.di.module;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.zenrelin.ahaschool.di.scope.FragmentScope;

import dagger.Module;
import dagger.Provides;

@Module
public class FragmentModule {
    private Fragment fragment;

    public FragmentModule(Fragment fragment) {
        this.fragment = fragment;
    }

    // The fragment's host activity, read when first asked for.
    @Provides
    @FragmentScope
    public Activity provideActivity() {
        return fragment.getActivity();
    }
}
