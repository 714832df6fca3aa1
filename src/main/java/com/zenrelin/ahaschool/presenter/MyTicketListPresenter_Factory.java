/*
 * Builds MyTicketListPresenter for Dagger. get() constructs a presenter with no arguments, runs
 * the members injector that create() stored over it and returns it, giving a new injected instance
 * per call.
 */
package com.zenrelin.ahaschool.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class MyTicketListPresenter_Factory implements Factory<MyTicketListPresenter> {
  private final MembersInjector<MyTicketListPresenter> myTicketListPresenterMembersInjector;

  public MyTicketListPresenter_Factory(
      MembersInjector<MyTicketListPresenter> myTicketListPresenterMembersInjector) {
    this.myTicketListPresenterMembersInjector = myTicketListPresenterMembersInjector;
  }

  @Override
  public MyTicketListPresenter get() {
    // The injected presenter is the same object that was just constructed.
    return MembersInjectors.injectMembers(
        myTicketListPresenterMembersInjector, new MyTicketListPresenter());
  }

  public static Factory<MyTicketListPresenter> create(
      MembersInjector<MyTicketListPresenter> myTicketListPresenterMembersInjector) {
    return new MyTicketListPresenter_Factory(myTicketListPresenterMembersInjector);
  }
}
