/*
 * Builds HomePresenter for Dagger. get() constructs one with no arguments and runs the members
 * injector given to create() over it, yielding a new injected presenter per call.
 */
package com.zenrelin.ahaschool.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class HomePresenter_Factory implements Factory<HomePresenter> {
  private final MembersInjector<HomePresenter> homePresenterMembersInjector;

  public HomePresenter_Factory(MembersInjector<HomePresenter> homePresenterMembersInjector) {
    this.homePresenterMembersInjector = homePresenterMembersInjector;
  }

  @Override
  public HomePresenter get() {
    // Construction and injection happen together here, never one without the other.
    return MembersInjectors.injectMembers(homePresenterMembersInjector, new HomePresenter());
  }

  public static Factory<HomePresenter> create(MembersInjector<HomePresenter> homePresenterMembersInjector) {
    return new HomePresenter_Factory(homePresenterMembersInjector);
  }
}
