/*
 * Dagger obtains this factory through create() with the presenter's members injector. The injector
 * is held for the factory's whole lifetime and used again on every get(), and nothing is cached
 * between calls.
 */
package com.zenrelin.ahaschool.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

/**
 * Factory that creates a new PrepareReceiveGiftPresenter on each get() and runs its members
 * injection.
 */
public final class PrepareReceiveGiftPresenter_Factory implements Factory<PrepareReceiveGiftPresenter> {
  private final MembersInjector<PrepareReceiveGiftPresenter> prepareReceiveGiftPresenterMembersInjector;

  public PrepareReceiveGiftPresenter_Factory(MembersInjector<PrepareReceiveGiftPresenter> prepareReceiveGiftPresenterMembersInjector) {
    this.prepareReceiveGiftPresenterMembersInjector = prepareReceiveGiftPresenterMembersInjector;
  }

  @Override
  public PrepareReceiveGiftPresenter get() {
    // The presenter is built before its members are injected, and that same object is returned.
    // Nothing injected is available inside its constructor.
    return MembersInjectors.injectMembers(
        prepareReceiveGiftPresenterMembersInjector, new PrepareReceiveGiftPresenter());
  }

  public static Factory<PrepareReceiveGiftPresenter> create(
      MembersInjector<PrepareReceiveGiftPresenter> prepareReceiveGiftPresenterMembersInjector) {
    return new PrepareReceiveGiftPresenter_Factory(prepareReceiveGiftPresenterMembersInjector);
  }
}
