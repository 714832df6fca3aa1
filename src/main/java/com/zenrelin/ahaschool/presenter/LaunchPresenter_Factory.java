/*
 * Supplies LaunchPresenter instances for Dagger: get() constructs a presenter and runs the stored
 * MembersInjector on it before returning it.
 */
package com.zenrelin.ahaschool.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class LaunchPresenter_Factory implements Factory<LaunchPresenter> {
  /**
   * Applied to each presenter get() creates.
   */
  private final MembersInjector<LaunchPresenter> launchPresenterMembersInjector;

  public LaunchPresenter_Factory(MembersInjector<LaunchPresenter> launchPresenterMembersInjector) {
    this.launchPresenterMembersInjector = launchPresenterMembersInjector;
  }

  @Override
  public LaunchPresenter get() {
    return MembersInjectors.injectMembers(launchPresenterMembersInjector, new LaunchPresenter());
  }

  /**
   * Static shortcut for the constructor; every get() on the result creates a new presenter.
   */
  public static Factory<LaunchPresenter> create(
      MembersInjector<LaunchPresenter> launchPresenterMembersInjector) {
    return new LaunchPresenter_Factory(launchPresenterMembersInjector);
  }
}
