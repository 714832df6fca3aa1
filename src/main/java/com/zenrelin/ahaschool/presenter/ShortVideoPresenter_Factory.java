/*
 * Provides ShortVideoPresenter objects for Dagger, building one per get() and running the held
 * members injector on it before returning it.
 */
package com.zenrelin.ahaschool.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class ShortVideoPresenter_Factory implements Factory<ShortVideoPresenter> {
  private final MembersInjector<ShortVideoPresenter> shortVideoPresenterMembersInjector;

  public ShortVideoPresenter_Factory(MembersInjector<ShortVideoPresenter> shortVideoPresenterMembersInjector) {
    this.shortVideoPresenterMembersInjector = shortVideoPresenterMembersInjector;
  }

  @Override
  public ShortVideoPresenter get() {
    // Nothing is stored between calls, so presenters are never shared by this factory.
    return MembersInjectors.injectMembers(shortVideoPresenterMembersInjector, new ShortVideoPresenter());
  }

  public static Factory<ShortVideoPresenter> create(MembersInjector<ShortVideoPresenter> shortVideoPresenterMembersInjector) {
    return new ShortVideoPresenter_Factory(shortVideoPresenterMembersInjector);
  }
}
