/*
 * Supplies CourseDetailPresenter instances through a Dagger Factory. Each get() creates a new
 * presenter and passes it through the stored MembersInjector before returning it.
 */
package com.zenrelin.ahaschool.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class CourseDetailPresenter_Factory implements Factory<CourseDetailPresenter> {
  private final MembersInjector<CourseDetailPresenter> courseDetailPresenterMembersInjector;

  public CourseDetailPresenter_Factory(MembersInjector<CourseDetailPresenter> courseDetailPresenterMembersInjector) {
    this.courseDetailPresenterMembersInjector = courseDetailPresenterMembersInjector;
  }

  @Override
  public CourseDetailPresenter get() {
    // Builds a fresh presenter per call and applies member injection to it.
    return MembersInjectors.injectMembers(courseDetailPresenterMembersInjector, new CourseDetailPresenter());
  }

  public static Factory<CourseDetailPresenter> create(MembersInjector<CourseDetailPresenter> courseDetailPresenterMembersInjector) {
    return new CourseDetailPresenter_Factory(courseDetailPresenterMembersInjector);
  }
}
