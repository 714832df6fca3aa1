/*
 * Makes EditChildProfilePresenter objects for Dagger. For each get() it calls the no-argument
 * constructor, passes the new presenter through MembersInjectors.injectMembers with the held
 * injector, and returns the same object with its members injected. The static create method is
 * equivalent to the public constructor.
 */
package com.zenrelin.ahaschool.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class EditChildProfilePresenter_Factory implements Factory<EditChildProfilePresenter> {
  private final MembersInjector<EditChildProfilePresenter> editChildProfilePresenterMembersInjector;

  public EditChildProfilePresenter_Factory(
      MembersInjector<EditChildProfilePresenter> editChildProfilePresenterMembersInjector) {
    this.editChildProfilePresenterMembersInjector = editChildProfilePresenterMembersInjector;
  }

  @Override
  public EditChildProfilePresenter get() {
    return MembersInjectors.injectMembers(
        editChildProfilePresenterMembersInjector, new EditChildProfilePresenter());
  }

  public static Factory<EditChildProfilePresenter> create(
      MembersInjector<EditChildProfilePresenter> editChildProfilePresenterMembersInjector) {
    return new EditChildProfilePresenter_Factory(editChildProfilePresenterMembersInjector);
  }
}
