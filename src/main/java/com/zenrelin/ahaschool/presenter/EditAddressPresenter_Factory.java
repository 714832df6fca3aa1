/*
 * Provides EditAddressPresenter instances. get() constructs a fresh presenter, runs the stored
 * members injector on it, and returns it without keeping a reference. The create method is a
 * static way to build this factory from the same injector.
 */
package com.zenrelin.ahaschool.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class EditAddressPresenter_Factory implements Factory<EditAddressPresenter> {
  private final MembersInjector<EditAddressPresenter> editAddressPresenterMembersInjector;

  public EditAddressPresenter_Factory(
      MembersInjector<EditAddressPresenter> editAddressPresenterMembersInjector) {
    this.editAddressPresenterMembersInjector = editAddressPresenterMembersInjector;
  }

  @Override
  public EditAddressPresenter get() {
    return MembersInjectors.injectMembers(
        editAddressPresenterMembersInjector, new EditAddressPresenter());
  }

  public static Factory<EditAddressPresenter> create(
      MembersInjector<EditAddressPresenter> editAddressPresenterMembersInjector) {
    return new EditAddressPresenter_Factory(editAddressPresenterMembersInjector);
  }
}
