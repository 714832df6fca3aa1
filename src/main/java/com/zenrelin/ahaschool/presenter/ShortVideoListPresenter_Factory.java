/*
 * Makes a new ShortVideoListPresenter on every get() and passes it through the stored members
 * injector, so Dagger's field injection is complete before the caller sees the object.
 */
package com.zenrelin.ahaschool.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class ShortVideoListPresenter_Factory implements Factory<ShortVideoListPresenter> {
  private final MembersInjector<ShortVideoListPresenter> shortVideoListPresenterMembersInjector;

  public ShortVideoListPresenter_Factory(MembersInjector<ShortVideoListPresenter> shortVideoListPresenterMembersInjector) {
    this.shortVideoListPresenterMembersInjector = shortVideoListPresenterMembersInjector;
  }

  @Override
  public ShortVideoListPresenter get() {
    // Each call yields a distinct presenter, since no instance is kept.
    return MembersInjectors.injectMembers(shortVideoListPresenterMembersInjector, new ShortVideoListPresenter());
  }

  public static Factory<ShortVideoListPresenter> create(MembersInjector<ShortVideoListPresenter> shortVideoListPresenterMembersInjector) {
    return new ShortVideoListPresenter_Factory(shortVideoListPresenterMembersInjector);
  }
}
