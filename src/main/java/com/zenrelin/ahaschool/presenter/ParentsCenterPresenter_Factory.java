/*
 * Creates a ParentsCenterPresenter with its no-argument constructor on every get(), then runs the
 * members injector given to create() or the constructor on it before returning it.
 */
package com.zenrelin.ahaschool.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class ParentsCenterPresenter_Factory implements Factory<ParentsCenterPresenter> {
  private final MembersInjector<ParentsCenterPresenter> parentsCenterPresenterMembersInjector;

  public ParentsCenterPresenter_Factory(
      MembersInjector<ParentsCenterPresenter> parentsCenterPresenterMembersInjector) {
    this.parentsCenterPresenterMembersInjector = parentsCenterPresenterMembersInjector;
  }

  @Override
  public ParentsCenterPresenter get() {
    // Each call makes a new instance; any sharing of one presenter has to come from whoever holds
    // this factory.
    return MembersInjectors.injectMembers(
        parentsCenterPresenterMembersInjector, new ParentsCenterPresenter());
  }

  public static Factory<ParentsCenterPresenter> create(
      MembersInjector<ParentsCenterPresenter> parentsCenterPresenterMembersInjector) {
    return new ParentsCenterPresenter_Factory(parentsCenterPresenterMembersInjector);
  }
}
