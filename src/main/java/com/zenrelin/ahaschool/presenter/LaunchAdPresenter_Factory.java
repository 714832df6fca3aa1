/*
 * Supplies LaunchAdPresenter instances for Dagger: get() constructs a presenter and runs the
 * stored MembersInjector on it before returning it.
 */
package com.zenrelin.ahaschool.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class LaunchAdPresenter_Factory implements Factory<LaunchAdPresenter> {
  /**
   * Applied to each presenter get() creates.
   */
  private final MembersInjector<LaunchAdPresenter> launchAdPresenterMembersInjector;

  public LaunchAdPresenter_Factory(
      MembersInjector<LaunchAdPresenter> launchAdPresenterMembersInjector) {
    this.launchAdPresenterMembersInjector = launchAdPresenterMembersInjector;
  }

  @Override
  public LaunchAdPresenter get() {
    return MembersInjectors.injectMembers(
        launchAdPresenterMembersInjector, new LaunchAdPresenter());
  }

  /**
   * Static shortcut for the constructor; every get() on the result creates a new presenter.
   */
  public static Factory<LaunchAdPresenter> create(
      MembersInjector<LaunchAdPresenter> launchAdPresenterMembersInjector) {
    return new LaunchAdPresenter_Factory(launchAdPresenterMembersInjector);
  }
}
