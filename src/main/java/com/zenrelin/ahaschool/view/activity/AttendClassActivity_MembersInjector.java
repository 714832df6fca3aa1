/*
 * Supplies AttendClassActivity with its presenter through dependency injection. The injector keeps
 * a Provider for AttendClassPresenter and, when injectMembers runs, hands it to
 * BaseMvpActivity_MembersInjector.injectPresenter, which sets the presenter on the given instance.
 */
package com.zenrelin.ahaschool.view.activity;

import com.zenrelin.ahaschool.base.BaseMvpActivity_MembersInjector;
import com.zenrelin.ahaschool.presenter.AttendClassPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AttendClassActivity_MembersInjector
    implements MembersInjector<AttendClassActivity> {
  private final Provider<AttendClassPresenter> presenterProvider;

  public AttendClassActivity_MembersInjector(Provider<AttendClassPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<AttendClassActivity> create(
      Provider<AttendClassPresenter> presenterProvider) {
    return new AttendClassActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(AttendClassActivity instance) {
    // A null instance fails at once with a clear NullPointerException instead of failing inside
    // the delegated injection.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseMvpActivity_MembersInjector.injectPresenter(instance, presenterProvider);
  }
}
