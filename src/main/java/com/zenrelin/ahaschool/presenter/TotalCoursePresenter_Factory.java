/*
 * Dagger calls get() whenever a TotalCoursePresenter is needed, and the injector passed to
 * create() decides which of its members are filled in.
 */
package com.zenrelin.ahaschool.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

/**
 * Factory that creates a new TotalCoursePresenter on each get() and runs its members
 * injection.
 */
public final class TotalCoursePresenter_Factory implements Factory<TotalCoursePresenter> {
  private final MembersInjector<TotalCoursePresenter> totalCoursePresenterMembersInjector;

  public TotalCoursePresenter_Factory(MembersInjector<TotalCoursePresenter> totalCoursePresenterMembersInjector) {
    this.totalCoursePresenterMembersInjector = totalCoursePresenterMembersInjector;
  }

  @Override
  public TotalCoursePresenter get() {
    // No instance is kept here, so two get() calls give two separate presenters. Each is injected
    // only after its no-argument constructor has run.
    return MembersInjectors.injectMembers(
        totalCoursePresenterMembersInjector, new TotalCoursePresenter());
  }

  public static Factory<TotalCoursePresenter> create(
      MembersInjector<TotalCoursePresenter> totalCoursePresenterMembersInjector) {
    return new TotalCoursePresenter_Factory(totalCoursePresenterMembersInjector);
  }
}
