/*
 * Dagger factory for DownloadLessonListPresenter. Every get() call builds a new presenter with the
 * no-argument constructor and runs the members injector given at construction on it, so injected
 * fields are set before it is returned. create() is a static way to build this factory from that
 * injector.
 */
package com.zenrelin.ahaschool.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class DownloadLessonListPresenter_Factory implements Factory<DownloadLessonListPresenter> {
  private final MembersInjector<DownloadLessonListPresenter> downloadLessonListPresenterMembersInjector;

  public DownloadLessonListPresenter_Factory(
      MembersInjector<DownloadLessonListPresenter> downloadLessonListPresenterMembersInjector) {
    this.downloadLessonListPresenterMembersInjector = downloadLessonListPresenterMembersInjector;
  }

  @Override
  public DownloadLessonListPresenter get() {
    return MembersInjectors.injectMembers(
        downloadLessonListPresenterMembersInjector, new DownloadLessonListPresenter());
  }

  public static Factory<DownloadLessonListPresenter> create(
      MembersInjector<DownloadLessonListPresenter> downloadLessonListPresenterMembersInjector) {
    return new DownloadLessonListPresenter_Factory(downloadLessonListPresenterMembersInjector);
  }
}
