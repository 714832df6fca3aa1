/*
 * Supplies AboutUsPresenter instances to Dagger: each get() call builds a new presenter and passes
 * it through the members injector given at construction, so no instance is shared between calls.
 */
package com.zenrelin.ahaschool.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class AboutUsPresenter_Factory implements Factory<AboutUsPresenter> {
  private final MembersInjector<AboutUsPresenter> aboutUsPresenterMembersInjector;

  public AboutUsPresenter_Factory(
      MembersInjector<AboutUsPresenter> aboutUsPresenterMembersInjector) {
    this.aboutUsPresenterMembersInjector = aboutUsPresenterMembersInjector;
  }

  @Override
  public AboutUsPresenter get() {
    // Injection runs after the constructor has returned, so injected fields are not yet set inside
    // it.
    return MembersInjectors.injectMembers(
        aboutUsPresenterMembersInjector, new AboutUsPresenter());
  }

  public static Factory<AboutUsPresenter> create(
      MembersInjector<AboutUsPresenter> aboutUsPresenterMembersInjector) {
    return new AboutUsPresenter_Factory(aboutUsPresenterMembersInjector);
  }
}
