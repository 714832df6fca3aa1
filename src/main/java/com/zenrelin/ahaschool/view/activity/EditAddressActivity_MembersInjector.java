/*
 * Holds an EditAddressPresenter provider and, for each activity given to injectMembers, refuses
 * null and then lets BaseMvpActivity_MembersInjector set the presenter from that provider.
 */
package com.zenrelin.ahaschool.view.activity;

import com.zenrelin.ahaschool.base.BaseMvpActivity_MembersInjector;
import com.zenrelin.ahaschool.presenter.EditAddressPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector for EditAddressActivity; it injects only the presenter, through the BaseMvpActivity
 * injector.
 */
public final class EditAddressActivity_MembersInjector implements MembersInjector<EditAddressActivity> {
  /**
   * Final, set once by the constructor.
   */
  private final Provider<EditAddressPresenter> presenterProvider;

  public EditAddressActivity_MembersInjector(Provider<EditAddressPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<EditAddressActivity> create(Provider<EditAddressPresenter> presenterProvider) {
    return new EditAddressActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(EditAddressActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Passes the provider, not its value, so whether each call yields a new or shared presenter
    // depends on the provider.
    BaseMvpActivity_MembersInjector.injectPresenter(instance, presenterProvider);
  }
}
