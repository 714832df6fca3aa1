/*
 * Injects EditChildProfileActivity with the stored provider: the constructor or create fixes the
 * provider, and injectMembers null-checks the activity before running the shared BaseMvpActivity
 * step.
 */
package com.zenrelin.ahaschool.view.activity;

import com.zenrelin.ahaschool.base.BaseMvpActivity_MembersInjector;
import com.zenrelin.ahaschool.presenter.EditChildProfilePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector for EditChildProfileActivity; it injects only the presenter, through the BaseMvpActivity
 * injector.
 */
public final class EditChildProfileActivity_MembersInjector implements MembersInjector<EditChildProfileActivity> {
  /**
   * Final field, so it cannot change after construction.
   */
  private final Provider<EditChildProfilePresenter> presenterProvider;

  public EditChildProfileActivity_MembersInjector(Provider<EditChildProfilePresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  /**
   * Static factory matching the constructor; returns a fresh injector on every call.
   */
  public static MembersInjector<EditChildProfileActivity> create(Provider<EditChildProfilePresenter> presenterProvider) {
    return new EditChildProfileActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(EditChildProfileActivity instance) {
    // A null activity throws NullPointerException and nothing is injected.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseMvpActivity_MembersInjector.injectPresenter(instance, presenterProvider);
  }
}
