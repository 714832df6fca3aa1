/*
 * Supplies a DownloadingLessonListActivity with its presenter during dependency injection. create
 * wraps the Provider in a new injector. injectMembers throws NullPointerException for a null
 * activity and otherwise passes the provider to BaseMvpActivity_MembersInjector.injectPresenter.
 * The activity's initInject asks its activity component to do this injection.
 */
package com.zenrelin.ahaschool.view.activity;

import com.zenrelin.ahaschool.base.BaseMvpActivity_MembersInjector;
import com.zenrelin.ahaschool.presenter.DownloadingLessonListPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("WeakerAccess")
public final class DownloadingLessonListActivity_MembersInjector implements MembersInjector<DownloadingLessonListActivity> {
  private final Provider<DownloadingLessonListPresenter> presenterProvider;

  public DownloadingLessonListActivity_MembersInjector(
      Provider<DownloadingLessonListPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<DownloadingLessonListActivity> create(
      Provider<DownloadingLessonListPresenter> presenterProvider) {
    return new DownloadingLessonListActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(DownloadingLessonListActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseMvpActivity_MembersInjector.injectPresenter(instance, presenterProvider);
  }
}
