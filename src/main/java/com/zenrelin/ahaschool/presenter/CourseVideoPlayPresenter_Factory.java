/*
 * Produces CourseVideoPlayPresenter objects on request. get() creates one with the no-argument
 * constructor, hands it to MembersInjectors.injectMembers with the stored injector, and returns
 * the injected instance, caching nothing. The create method is a static alternative to calling the
 * constructor.
 */
package com.zenrelin.ahaschool.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class CourseVideoPlayPresenter_Factory implements Factory<CourseVideoPlayPresenter> {
  private final MembersInjector<CourseVideoPlayPresenter> courseVideoPlayPresenterMembersInjector;

  public CourseVideoPlayPresenter_Factory(MembersInjector<CourseVideoPlayPresenter> courseVideoPlayPresenterMembersInjector) {
    this.courseVideoPlayPresenterMembersInjector = courseVideoPlayPresenterMembersInjector;
  }

  @Override
  public CourseVideoPlayPresenter get() {
    return MembersInjectors.injectMembers(courseVideoPlayPresenterMembersInjector, new CourseVideoPlayPresenter());
  }

  public static Factory<CourseVideoPlayPresenter> create(MembersInjector<CourseVideoPlayPresenter> courseVideoPlayPresenterMembersInjector) {
    return new CourseVideoPlayPresenter_Factory(courseVideoPlayPresenterMembersInjector);
  }
}
