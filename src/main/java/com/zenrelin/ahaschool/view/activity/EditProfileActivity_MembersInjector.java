/*
 * Stores one EditProfilePresenter provider and reuses it for every injectMembers call, which
 * null-checks the activity and then defers to BaseMvpActivity_MembersInjector.injectPresenter.
 */
package com.zenrelin.ahaschool.view.activity;

import com.zenrelin.ahaschool.base.BaseMvpActivity_MembersInjector;
import com.zenrelin.ahaschool.presenter.EditProfilePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector for EditProfileActivity; it injects only the presenter, through the BaseMvpActivity
 * injector.
 */
public final class EditProfileActivity_MembersInjector implements MembersInjector<EditProfileActivity> {
  /**
   * Set only by the constructor and final afterwards.
   */
  private final Provider<EditProfilePresenter> presenterProvider;

  public EditProfileActivity_MembersInjector(Provider<EditProfilePresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<EditProfileActivity> create(Provider<EditProfilePresenter> presenterProvider) {
    return new EditProfileActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(EditProfileActivity instance) {
    // The null check throws before any delegation happens.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Receives the provider unresolved; resolving it is the base step's task.
    BaseMvpActivity_MembersInjector.injectPresenter(instance, presenterProvider);
  }
}
