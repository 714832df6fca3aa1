/*
 * Supplies AccountBindCourseListPresenter instances to Dagger: get() makes a new presenter on each
 * call and runs the stored members injector on it before returning it.
 */
package com.zenrelin.ahaschool.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class AccountBindCourseListPresenter_Factory implements Factory<AccountBindCourseListPresenter> {
  private final MembersInjector<AccountBindCourseListPresenter> accountBindCourseListPresenterMembersInjector;

  public AccountBindCourseListPresenter_Factory(
      MembersInjector<AccountBindCourseListPresenter> accountBindCourseListPresenterMembersInjector) {
    this.accountBindCourseListPresenterMembersInjector = accountBindCourseListPresenterMembersInjector;
  }

  @Override
  public AccountBindCourseListPresenter get() {
    return MembersInjectors.injectMembers(
        accountBindCourseListPresenterMembersInjector, new AccountBindCourseListPresenter());
  }

  /**
   * Static entry point that wraps the given members injector in a new factory; that injector is
   * kept for every later get() call.
   */
  public static Factory<AccountBindCourseListPresenter> create(
      MembersInjector<AccountBindCourseListPresenter> accountBindCourseListPresenterMembersInjector) {
    return new AccountBindCourseListPresenter_Factory(accountBindCourseListPresenterMembersInjector);
  }
}
