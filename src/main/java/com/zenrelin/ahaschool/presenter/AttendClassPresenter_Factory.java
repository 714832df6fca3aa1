/*
 * Supplies AttendClassPresenter instances through a Dagger Factory. Each get() builds a new
 * presenter with its injected constructor and passes it through the stored MembersInjector before
 * returning it.
 */
package com.zenrelin.ahaschool.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class AttendClassPresenter_Factory implements Factory<AttendClassPresenter> {
  private final MembersInjector<AttendClassPresenter> attendClassPresenterMembersInjector;

  public AttendClassPresenter_Factory(MembersInjector<AttendClassPresenter> attendClassPresenterMembersInjector) {
    this.attendClassPresenterMembersInjector = attendClassPresenterMembersInjector;
  }

  @Override
  public AttendClassPresenter get() {
    // A new presenter on every call; the factory keeps no instance.
    return MembersInjectors.injectMembers(attendClassPresenterMembersInjector, new AttendClassPresenter());
  }

  public static Factory<AttendClassPresenter> create(MembersInjector<AttendClassPresenter> attendClassPresenterMembersInjector) {
    return new AttendClassPresenter_Factory(attendClassPresenterMembersInjector);
  }
}
