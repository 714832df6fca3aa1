/*
 * Dagger factory for MyCollectAudioListPresenter. get() builds a new presenter with its
 * no-argument constructor and then runs the stored MembersInjector over it, so field injection is
 * finished before the caller receives the object. create() is the static entry point that wraps an
 * injector.
 */
package com.zenrelin.ahaschool.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class MyCollectAudioListPresenter_Factory
    implements Factory<MyCollectAudioListPresenter> {
  private final MembersInjector<MyCollectAudioListPresenter>
      myCollectAudioListPresenterMembersInjector;

  public MyCollectAudioListPresenter_Factory(
      MembersInjector<MyCollectAudioListPresenter> myCollectAudioListPresenterMembersInjector) {
    this.myCollectAudioListPresenterMembersInjector = myCollectAudioListPresenterMembersInjector;
  }

  @Override
  public MyCollectAudioListPresenter get() {
    // Nothing is cached, so each get() call yields a separate presenter.
    return MembersInjectors.injectMembers(
        myCollectAudioListPresenterMembersInjector, new MyCollectAudioListPresenter());
  }

  public static Factory<MyCollectAudioListPresenter> create(
      MembersInjector<MyCollectAudioListPresenter> myCollectAudioListPresenterMembersInjector) {
    return new MyCollectAudioListPresenter_Factory(myCollectAudioListPresenterMembersInjector);
  }
}
