/*
 * Lets Dagger produce HomeCampusesFeaturedCoursePresenter objects. The injector given to create()
 * is stored once. Every get() calls the presenter's no-argument constructor, applies the injector
 * and returns the new object. The constructor itself does nothing, so whatever the presenter
 * receives by injection is available only after get() has returned.
 */
package com.zenrelin.ahaschool.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class HomeCampusesFeaturedCoursePresenter_Factory implements Factory<HomeCampusesFeaturedCoursePresenter> {
  private final MembersInjector<HomeCampusesFeaturedCoursePresenter> homeCampusesFeaturedCoursePresenterMembersInjector;

  public HomeCampusesFeaturedCoursePresenter_Factory(MembersInjector<HomeCampusesFeaturedCoursePresenter> homeCampusesFeaturedCoursePresenterMembersInjector) {
    this.homeCampusesFeaturedCoursePresenterMembersInjector = homeCampusesFeaturedCoursePresenterMembersInjector;
  }

  @Override
  public HomeCampusesFeaturedCoursePresenter get() {
    return MembersInjectors.injectMembers(homeCampusesFeaturedCoursePresenterMembersInjector, new HomeCampusesFeaturedCoursePresenter());
  }

  public static Factory<HomeCampusesFeaturedCoursePresenter> create(MembersInjector<HomeCampusesFeaturedCoursePresenter> homeCampusesFeaturedCoursePresenterMembersInjector) {
    return new HomeCampusesFeaturedCoursePresenter_Factory(homeCampusesFeaturedCoursePresenterMembersInjector);
  }
}
