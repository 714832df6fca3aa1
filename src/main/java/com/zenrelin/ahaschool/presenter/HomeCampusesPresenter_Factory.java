/*
 * Dagger factory for HomeCampusesPresenter. On each get() the stored members injector is applied
 * to a presenter made with the empty constructor, so every call returns a separate, injected
 * instance.
 */
package com.zenrelin.ahaschool.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class HomeCampusesPresenter_Factory implements Factory<HomeCampusesPresenter> {
  private final MembersInjector<HomeCampusesPresenter> homeCampusesPresenterMembersInjector;

  public HomeCampusesPresenter_Factory(MembersInjector<HomeCampusesPresenter> homeCampusesPresenterMembersInjector) {
    this.homeCampusesPresenterMembersInjector = homeCampusesPresenterMembersInjector;
  }

  @Override
  public HomeCampusesPresenter get() {
    // The constructor takes no arguments, so whatever the presenter needs from injection comes
    // from this injector.
    return MembersInjectors.injectMembers(homeCampusesPresenterMembersInjector, new HomeCampusesPresenter());
  }

  public static Factory<HomeCampusesPresenter> create(MembersInjector<HomeCampusesPresenter> homeCampusesPresenterMembersInjector) {
    return new HomeCampusesPresenter_Factory(homeCampusesPresenterMembersInjector);
  }
}
