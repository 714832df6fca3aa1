/*
 * Supplies EditProfilePresenter instances for Dagger: get() makes a presenter with its no-argument
 * constructor and runs the stored MembersInjector on it before returning it.
 */
package com.zenrelin.ahaschool.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class EditProfilePresenter_Factory implements Factory<EditProfilePresenter> {
  /**
   * Applied to every presenter get() creates.
   */
  private final MembersInjector<EditProfilePresenter> editProfilePresenterMembersInjector;

  public EditProfilePresenter_Factory(
      MembersInjector<EditProfilePresenter> editProfilePresenterMembersInjector) {
    this.editProfilePresenterMembersInjector = editProfilePresenterMembersInjector;
  }

  @Override
  public EditProfilePresenter get() {
    return MembersInjectors.injectMembers(
        editProfilePresenterMembersInjector, new EditProfilePresenter());
  }

  /**
   * Static shortcut for the constructor; each get() on the result creates a separate presenter.
   */
  public static Factory<EditProfilePresenter> create(
      MembersInjector<EditProfilePresenter> editProfilePresenterMembersInjector) {
    return new EditProfilePresenter_Factory(editProfilePresenterMembersInjector);
  }
}
