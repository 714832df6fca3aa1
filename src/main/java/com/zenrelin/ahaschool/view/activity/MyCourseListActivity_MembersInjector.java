/*
 * Dagger members injector for MyCourseListActivity. It keeps the presenter provider and passes it
 * to BaseMvpActivity_MembersInjector.injectPresenter, which is the only injection it performs.
 */
package com.zenrelin.ahaschool.view.activity;

import com.zenrelin.ahaschool.base.BaseMvpActivity_MembersInjector;
import com.zenrelin.ahaschool.presenter.MyCourseListPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyCourseListActivity_MembersInjector implements MembersInjector<MyCourseListActivity> {
  private final Provider<MyCourseListPresenter> presenterProvider;

  public MyCourseListActivity_MembersInjector(Provider<MyCourseListPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<MyCourseListActivity> create(
      Provider<MyCourseListPresenter> presenterProvider) {
    return new MyCourseListActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(MyCourseListActivity instance) {
    if (instance == null) {
      // A null instance fails at once, before the provider is used.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseMvpActivity_MembersInjector.injectPresenter(instance, presenterProvider);
  }
}
