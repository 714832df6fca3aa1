/*
 * Dagger factory for CourseVideoSettingPresenter. Each call to get() creates a new instance with
 * the no-argument constructor and passes it through the stored members injector, so field
 * injection is done before the caller receives it. create() builds the factory around a given
 * injector and does nothing else.
 */
package com.zenrelin.ahaschool.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class CourseVideoSettingPresenter_Factory implements Factory<CourseVideoSettingPresenter> {
  private final MembersInjector<CourseVideoSettingPresenter> courseVideoSettingPresenterMembersInjector;

  public CourseVideoSettingPresenter_Factory(
      MembersInjector<CourseVideoSettingPresenter> courseVideoSettingPresenterMembersInjector) {
    this.courseVideoSettingPresenterMembersInjector = courseVideoSettingPresenterMembersInjector;
  }

  @Override
  public CourseVideoSettingPresenter get() {
    return MembersInjectors.injectMembers(
        courseVideoSettingPresenterMembersInjector, new CourseVideoSettingPresenter());
  }

  public static Factory<CourseVideoSettingPresenter> create(
      MembersInjector<CourseVideoSettingPresenter> courseVideoSettingPresenterMembersInjector) {
    return new CourseVideoSettingPresenter_Factory(courseVideoSettingPresenterMembersInjector);
  }
}
