/*
 * Dagger factory that creates a fresh SelectCountryCodePresenter on each get() and runs the given
 * members injector on it. The static create() wraps an injector in a new factory.
 */
package com.zenrelin.ahaschool.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class SelectCountryCodePresenter_Factory implements Factory<SelectCountryCodePresenter> {
  /**
   * Injector applied to every presenter this factory builds; it is set once and never replaced.
   */
  private final MembersInjector<SelectCountryCodePresenter>
      selectCountryCodePresenterMembersInjector;

  public SelectCountryCodePresenter_Factory(
      MembersInjector<SelectCountryCodePresenter> selectCountryCodePresenterMembersInjector) {
    this.selectCountryCodePresenterMembersInjector = selectCountryCodePresenterMembersInjector;
  }

  @Override
  public SelectCountryCodePresenter get() {
    // Each call builds a new presenter, so callers needing one shared instance must keep it
    // themselves.
    return MembersInjectors.injectMembers(
        selectCountryCodePresenterMembersInjector, new SelectCountryCodePresenter());
  }

  public static Factory<SelectCountryCodePresenter> create(
      MembersInjector<SelectCountryCodePresenter> selectCountryCodePresenterMembersInjector) {
    return new SelectCountryCodePresenter_Factory(selectCountryCodePresenterMembersInjector);
  }
}
