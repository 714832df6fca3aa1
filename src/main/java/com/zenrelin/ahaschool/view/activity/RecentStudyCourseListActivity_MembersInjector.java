/*
 * Injects the presenter into a RecentStudyCourseListActivity: create wraps a presenter provider,
 * and injectMembers rejects a null instance, then passes the provider to
 * BaseMvpActivity_MembersInjector.injectPresenter, which sets up the presenter that the activity
 * uses when loading course pages.
 */
package com.zenrelin.ahaschool.view.activity;

import com.zenrelin.ahaschool.base.BaseMvpActivity_MembersInjector;
import com.zenrelin.ahaschool.presenter.RecentStudyCourseListPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RecentStudyCourseListActivity_MembersInjector implements MembersInjector<RecentStudyCourseListActivity> {
  private final Provider<RecentStudyCourseListPresenter> presenterProvider;

  public RecentStudyCourseListActivity_MembersInjector(
      Provider<RecentStudyCourseListPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<RecentStudyCourseListActivity> create(
      Provider<RecentStudyCourseListPresenter> presenterProvider) {
    return new RecentStudyCourseListActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(RecentStudyCourseListActivity instance) {
    // A null activity fails at once with a NullPointerException rather than inside the base
    // injector.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseMvpActivity_MembersInjector.injectPresenter(instance, presenterProvider);
  }
}
