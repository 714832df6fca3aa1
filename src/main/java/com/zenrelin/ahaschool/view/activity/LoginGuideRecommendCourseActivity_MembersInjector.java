/*
 * Holds the LoginGuideRecommendCoursePresenter provider given at construction and uses it for
 * every injectMembers call: each call null-checks the activity, then lets
 * BaseMvpActivity_MembersInjector set the presenter.
 */
package com.zenrelin.ahaschool.view.activity;

import com.zenrelin.ahaschool.base.BaseMvpActivity_MembersInjector;
import com.zenrelin.ahaschool.presenter.LoginGuideRecommendCoursePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector for LoginGuideRecommendCourseActivity; it injects only the presenter, through the BaseMvpActivity
 * injector.
 */
public final class LoginGuideRecommendCourseActivity_MembersInjector implements MembersInjector<LoginGuideRecommendCourseActivity> {
  /**
   * Final; it is the only state this injector keeps.
   */
  private final Provider<LoginGuideRecommendCoursePresenter> presenterProvider;

  public LoginGuideRecommendCourseActivity_MembersInjector(Provider<LoginGuideRecommendCoursePresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  /**
   * Returns a new injector on every call, the same as the constructor.
   */
  public static MembersInjector<LoginGuideRecommendCourseActivity> create(Provider<LoginGuideRecommendCoursePresenter> presenterProvider) {
    return new LoginGuideRecommendCourseActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(LoginGuideRecommendCourseActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider goes in as is, so get() is called by the base step, not here.
    BaseMvpActivity_MembersInjector.injectPresenter(instance, presenterProvider);
  }
}
