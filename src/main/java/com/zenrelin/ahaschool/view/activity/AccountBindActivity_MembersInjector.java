/*
 * Keeps the presenter provider it was built with and, on each injectMembers call, hands that
 * provider unchanged to the shared BaseMvpActivity step, which decides when get() is called.
 */
package com.zenrelin.ahaschool.view.activity;

import com.zenrelin.ahaschool.base.BaseMvpActivity_MembersInjector;
import com.zenrelin.ahaschool.presenter.AccountBindPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector for AccountBindActivity; it injects only the presenter, through the BaseMvpActivity
 * injector.
 */
public final class AccountBindActivity_MembersInjector implements MembersInjector<AccountBindActivity> {
  /**
   * Final, so one injector always serves the same provider.
   */
  private final Provider<AccountBindPresenter> presenterProvider;

  public AccountBindActivity_MembersInjector(Provider<AccountBindPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<AccountBindActivity> create(Provider<AccountBindPresenter> presenterProvider) {
    return new AccountBindActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(AccountBindActivity instance) {
    // A null activity fails at once with NullPointerException, before the provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseMvpActivity_MembersInjector.injectPresenter(instance, presenterProvider);
  }
}
