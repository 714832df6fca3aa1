/*
 * Supplies AddressListPresenter instances to Dagger: get() creates a fresh presenter each time and
 * passes it through the members injector held since construction.
 */
package com.zenrelin.ahaschool.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class AddressListPresenter_Factory implements Factory<AddressListPresenter> {
  /**
   * Set once in the constructor and used by every get() call to fill the presenter's injected
   * members.
   */
  private final MembersInjector<AddressListPresenter> addressListPresenterMembersInjector;

  public AddressListPresenter_Factory(
      MembersInjector<AddressListPresenter> addressListPresenterMembersInjector) {
    this.addressListPresenterMembersInjector = addressListPresenterMembersInjector;
  }

  @Override
  public AddressListPresenter get() {
    return MembersInjectors.injectMembers(
        addressListPresenterMembersInjector, new AddressListPresenter());
  }

  public static Factory<AddressListPresenter> create(
      MembersInjector<AddressListPresenter> addressListPresenterMembersInjector) {
    return new AddressListPresenter_Factory(addressListPresenterMembersInjector);
  }
}
