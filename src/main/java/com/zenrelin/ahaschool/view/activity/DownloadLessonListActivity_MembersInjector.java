/*
 * Dagger members injector for the lesson download list screen. create wraps a presenter Provider,
 * and injectMembers rejects a null instance with a NullPointerException. It then hands the
 * instance and the Provider itself to BaseMvpActivity_MembersInjector.injectPresenter, which sets
 * the presenter field declared in the MVP base class.
 */
package com.zenrelin.ahaschool.view.activity;

import com.zenrelin.ahaschool.base.BaseMvpActivity_MembersInjector;
import com.zenrelin.ahaschool.presenter.DownloadLessonListPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DownloadLessonListActivity_MembersInjector implements MembersInjector<DownloadLessonListActivity> {
  private final Provider<DownloadLessonListPresenter> presenterProvider;

  public DownloadLessonListActivity_MembersInjector(
      Provider<DownloadLessonListPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<DownloadLessonListActivity> create(
      Provider<DownloadLessonListPresenter> presenterProvider) {
    return new DownloadLessonListActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(DownloadLessonListActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseMvpActivity_MembersInjector.injectPresenter(instance, presenterProvider);
  }
}
