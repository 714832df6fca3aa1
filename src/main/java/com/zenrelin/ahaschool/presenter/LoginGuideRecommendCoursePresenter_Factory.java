/*
 * Dagger factory for LoginGuideRecommendCoursePresenter. create() and the constructor only store
 * the members injector, and get() does the work: it calls the presenter's no-argument constructor
 * and then injects it. A new presenter comes back from every call and none is cached here.
 */
package com.zenrelin.ahaschool.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class LoginGuideRecommendCoursePresenter_Factory implements Factory<LoginGuideRecommendCoursePresenter> {
  private final MembersInjector<LoginGuideRecommendCoursePresenter> loginGuideRecommendCoursePresenterMembersInjector;

  public LoginGuideRecommendCoursePresenter_Factory(MembersInjector<LoginGuideRecommendCoursePresenter> loginGuideRecommendCoursePresenterMembersInjector) {
    this.loginGuideRecommendCoursePresenterMembersInjector = loginGuideRecommendCoursePresenterMembersInjector;
  }

  @Override
  public LoginGuideRecommendCoursePresenter get() {
    // The injector runs on the finished object, after construction.
    return MembersInjectors.injectMembers(loginGuideRecommendCoursePresenterMembersInjector, new LoginGuideRecommendCoursePresenter());
  }

  public static Factory<LoginGuideRecommendCoursePresenter> create(MembersInjector<LoginGuideRecommendCoursePresenter> loginGuideRecommendCoursePresenterMembersInjector) {
    return new LoginGuideRecommendCoursePresenter_Factory(loginGuideRecommendCoursePresenterMembersInjector);
  }
}
