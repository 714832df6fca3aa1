/*
 * Dagger members injector for the course download list screen. create wraps a presenter Provider,
 * and injectMembers rejects a null instance with a NullPointerException. It then hands the
 * instance and the Provider itself to BaseMvpActivity_MembersInjector.injectPresenter, which sets
 * the presenter field declared in the MVP base class.
 */
package com.zenrelin.ahaschool.view.activity;

import com.zenrelin.ahaschool.base.BaseMvpActivity_MembersInjector;
import com.zenrelin.ahaschool.presenter.DownloadCourseListPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DownloadCourseListActivity_MembersInjector implements MembersInjector<DownloadCourseListActivity> {
  private final Provider<DownloadCourseListPresenter> presenterProvider;

  public DownloadCourseListActivity_MembersInjector(
      Provider<DownloadCourseListPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<DownloadCourseListActivity> create(
      Provider<DownloadCourseListPresenter> presenterProvider) {
    return new DownloadCourseListActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(DownloadCourseListActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseMvpActivity_MembersInjector.injectPresenter(instance, presenterProvider);
  }
}
