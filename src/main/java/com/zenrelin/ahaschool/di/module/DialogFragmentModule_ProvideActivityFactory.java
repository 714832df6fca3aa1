package com.zenrelin.ahaschool.di.module;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory for DialogFragmentModule.provideActivity(). Each get() asks the module again; the component
 * wraps this factory in DoubleCheck to keep the first result.
 */
public final class DialogFragmentModule_ProvideActivityFactory implements Factory<Activity> {
  private final DialogFragmentModule module;

  public DialogFragmentModule_ProvideActivityFactory(DialogFragmentModule module) {
    this.module = module;
  }

  @Override
  public Activity get() {
    return Preconditions.checkNotNull(
        module.provideActivity(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Activity> create(DialogFragmentModule module) {
    return new DialogFragmentModule_ProvideActivityFactory(module);
  }
}
