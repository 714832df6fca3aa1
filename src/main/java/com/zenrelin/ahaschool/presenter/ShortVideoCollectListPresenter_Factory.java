/*
 * Creates ShortVideoCollectListPresenter objects for Dagger: each get() calls the no-argument
 * constructor, then runs the members injector saved by the constructor or by create() on the
 * result, so injected fields are filled before it is returned.
 */
package com.zenrelin.ahaschool.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class ShortVideoCollectListPresenter_Factory implements Factory<ShortVideoCollectListPresenter> {
  private final MembersInjector<ShortVideoCollectListPresenter> shortVideoCollectListPresenterMembersInjector;

  public ShortVideoCollectListPresenter_Factory(MembersInjector<ShortVideoCollectListPresenter> shortVideoCollectListPresenterMembersInjector) {
    this.shortVideoCollectListPresenterMembersInjector = shortVideoCollectListPresenterMembersInjector;
  }

  @Override
  public ShortVideoCollectListPresenter get() {
    // No caching takes place, so every call produces a new presenter.
    return MembersInjectors.injectMembers(shortVideoCollectListPresenterMembersInjector, new ShortVideoCollectListPresenter());
  }

  public static Factory<ShortVideoCollectListPresenter> create(MembersInjector<ShortVideoCollectListPresenter> shortVideoCollectListPresenterMembersInjector) {
    return new ShortVideoCollectListPresenter_Factory(shortVideoCollectListPresenterMembersInjector);
  }
}
