/*
 * Supplies DownloadingLessonListPresenter instances for Dagger: get() builds a presenter with its
 * no-argument constructor, then runs the stored MembersInjector on it so injected fields and
 * methods are set before it is returned.
 */
package com.zenrelin.ahaschool.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class DownloadingLessonListPresenter_Factory implements Factory<DownloadingLessonListPresenter> {
  /**
   * Kept for the factory's lifetime and applied to every presenter that get() creates.
   */
  private final MembersInjector<DownloadingLessonListPresenter> downloadingLessonListPresenterMembersInjector;

  public DownloadingLessonListPresenter_Factory(
      MembersInjector<DownloadingLessonListPresenter> downloadingLessonListPresenterMembersInjector) {
    this.downloadingLessonListPresenterMembersInjector =
        downloadingLessonListPresenterMembersInjector;
  }

  @Override
  public DownloadingLessonListPresenter get() {
    return MembersInjectors.injectMembers(
        downloadingLessonListPresenterMembersInjector, new DownloadingLessonListPresenter());
  }

  /**
   * Static shortcut for the constructor; each get() on the returned factory yields a new
   * presenter, not a shared one.
   */
  public static Factory<DownloadingLessonListPresenter> create(
      MembersInjector<DownloadingLessonListPresenter> downloadingLessonListPresenterMembersInjector) {
    return new DownloadingLessonListPresenter_Factory(
        downloadingLessonListPresenterMembersInjector);
  }
}
