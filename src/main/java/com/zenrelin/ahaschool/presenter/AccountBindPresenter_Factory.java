/*
 * Supplies AccountBindPresenter instances to Dagger, building a new one with the no-argument
 * constructor on each get() call and running the stored members injector on it.
 */
package com.zenrelin.ahaschool.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class AccountBindPresenter_Factory implements Factory<AccountBindPresenter> {
  private final MembersInjector<AccountBindPresenter> accountBindPresenterMembersInjector;

  public AccountBindPresenter_Factory(
      MembersInjector<AccountBindPresenter> accountBindPresenterMembersInjector) {
    this.accountBindPresenterMembersInjector = accountBindPresenterMembersInjector;
  }

  @Override
  public AccountBindPresenter get() {
    // Each call returns a distinct presenter, so two screens never share one through this factory.
    return MembersInjectors.injectMembers(
        accountBindPresenterMembersInjector, new AccountBindPresenter());
  }

  public static Factory<AccountBindPresenter> create(
      MembersInjector<AccountBindPresenter> accountBindPresenterMembersInjector) {
    return new AccountBindPresenter_Factory(accountBindPresenterMembersInjector);
  }
}
