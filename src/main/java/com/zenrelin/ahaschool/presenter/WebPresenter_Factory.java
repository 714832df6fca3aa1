/*
 * Dagger factory that makes a new WebPresenter on each get() and runs the stored members injector
 * on it before returning it. create builds the factory from an injector.
 */
package com.zenrelin.ahaschool.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class WebPresenter_Factory implements Factory<WebPresenter> {
  /**
   * The injector applied to every presenter that get() builds.
   */
  private final MembersInjector<WebPresenter> webPresenterMembersInjector;

  public WebPresenter_Factory(MembersInjector<WebPresenter> webPresenterMembersInjector) {
    this.webPresenterMembersInjector = webPresenterMembersInjector;
  }

  @Override
  public WebPresenter get() {
    return MembersInjectors.injectMembers(webPresenterMembersInjector, new WebPresenter());
  }

  public static Factory<WebPresenter> create(
      MembersInjector<WebPresenter> webPresenterMembersInjector) {
    return new WebPresenter_Factory(webPresenterMembersInjector);
  }
}
