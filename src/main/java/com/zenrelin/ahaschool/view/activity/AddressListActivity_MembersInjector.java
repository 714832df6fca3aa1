/*
 * Stores a single presenter provider and, for each activity passed to injectMembers, forwards it
 * to the BaseMvpActivity injection step after a null check.
 */
package com.zenrelin.ahaschool.view.activity;

import com.zenrelin.ahaschool.base.BaseMvpActivity_MembersInjector;
import com.zenrelin.ahaschool.presenter.AddressListPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector for AddressListActivity; it injects only the presenter, through the BaseMvpActivity
 * injector.
 */
public final class AddressListActivity_MembersInjector implements MembersInjector<AddressListActivity> {
  /**
   * Fixed at construction; every injection by this instance uses it.
   */
  private final Provider<AddressListPresenter> presenterProvider;

  public AddressListActivity_MembersInjector(Provider<AddressListPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<AddressListActivity> create(Provider<AddressListPresenter> presenterProvider) {
    return new AddressListActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(AddressListActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider goes in as is, so whether each activity gets a fresh presenter rests with the
    // provider and the base step.
    BaseMvpActivity_MembersInjector.injectPresenter(instance, presenterProvider);
  }
}
