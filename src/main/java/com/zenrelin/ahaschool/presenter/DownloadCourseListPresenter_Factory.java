/*
 * Dagger factory for DownloadCourseListPresenter. get() creates a new presenter on every call with
 * the no-argument constructor, then applies the stored members injector to that instance before
 * returning it. The static create() only wraps the given injector in a new factory, which is kept
 * for all later get() calls.
 */
package com.zenrelin.ahaschool.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class DownloadCourseListPresenter_Factory implements Factory<DownloadCourseListPresenter> {
  private final MembersInjector<DownloadCourseListPresenter>
      downloadCourseListPresenterMembersInjector;

  public DownloadCourseListPresenter_Factory(
      MembersInjector<DownloadCourseListPresenter> downloadCourseListPresenterMembersInjector) {
    this.downloadCourseListPresenterMembersInjector = downloadCourseListPresenterMembersInjector;
  }

  @Override
  public DownloadCourseListPresenter get() {
    return MembersInjectors.injectMembers(
        downloadCourseListPresenterMembersInjector, new DownloadCourseListPresenter());
  }

  public static Factory<DownloadCourseListPresenter> create(
      MembersInjector<DownloadCourseListPresenter> downloadCourseListPresenterMembersInjector) {
    return new DownloadCourseListPresenter_Factory(downloadCourseListPresenterMembersInjector);
  }
}
