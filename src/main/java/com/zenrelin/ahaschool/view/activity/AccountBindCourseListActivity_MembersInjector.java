/*
 * Wraps one provider of AccountBindCourseListPresenter; injectMembers checks its target and then
 * passes the provider itself, not a resolved presenter, to
 * BaseMvpActivity_MembersInjector.injectPresenter.
 */
package com.zenrelin.ahaschool.view.activity;

import com.zenrelin.ahaschool.base.BaseMvpActivity_MembersInjector;
import com.zenrelin.ahaschool.presenter.AccountBindCourseListPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector for AccountBindCourseListActivity; it injects only the presenter, through the BaseMvpActivity
 * injector.
 */
public final class AccountBindCourseListActivity_MembersInjector implements MembersInjector<AccountBindCourseListActivity> {
  /**
   * Set once in the constructor and never reassigned.
   */
  private final Provider<AccountBindCourseListPresenter> presenterProvider;

  public AccountBindCourseListActivity_MembersInjector(Provider<AccountBindCourseListPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  /**
   * Static factory that does exactly what the constructor does; each call yields a new injector.
   */
  public static MembersInjector<AccountBindCourseListActivity> create(Provider<AccountBindCourseListPresenter> presenterProvider) {
    return new AccountBindCourseListActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(AccountBindCourseListActivity instance) {
    // Null targets are refused with NullPointerException before injectPresenter runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseMvpActivity_MembersInjector.injectPresenter(instance, presenterProvider);
  }
}
