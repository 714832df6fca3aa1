/*
 * Dagger factory for CourseDownloadPresenter. Each call to get() builds a new presenter through
 * its no-argument constructor, then runs the supplied members injector on that instance before
 * returning it. create() is a static shortcut for the constructor and stores the injector for
 * later get() calls.
 */
package com.zenrelin.ahaschool.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class CourseDownloadPresenter_Factory implements Factory<CourseDownloadPresenter> {
  private final MembersInjector<CourseDownloadPresenter> courseDownloadPresenterMembersInjector;

  public CourseDownloadPresenter_Factory(
      MembersInjector<CourseDownloadPresenter> courseDownloadPresenterMembersInjector) {
    this.courseDownloadPresenterMembersInjector = courseDownloadPresenterMembersInjector;
  }

  @Override
  public CourseDownloadPresenter get() {
    return MembersInjectors.injectMembers(
        courseDownloadPresenterMembersInjector, new CourseDownloadPresenter());
  }

  public static Factory<CourseDownloadPresenter> create(
      MembersInjector<CourseDownloadPresenter> courseDownloadPresenterMembersInjector) {
    return new CourseDownloadPresenter_Factory(courseDownloadPresenterMembersInjector);
  }
}
