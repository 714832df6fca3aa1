/*
 * Delegates presenter injection for CourseVideoPlayActivity to the BaseMvpActivity step, supplying
 * the one provider fixed when this injector was made.
 */
package com.zenrelin.ahaschool.view.activity;

import com.zenrelin.ahaschool.base.BaseMvpActivity_MembersInjector;
import com.zenrelin.ahaschool.presenter.CourseVideoPlayPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector for CourseVideoPlayActivity; it injects only the presenter, through the BaseMvpActivity
 * injector.
 */
public final class CourseVideoPlayActivity_MembersInjector implements MembersInjector<CourseVideoPlayActivity> {
  /**
   * Never reassigned after the constructor sets it.
   */
  private final Provider<CourseVideoPlayPresenter> presenterProvider;

  public CourseVideoPlayActivity_MembersInjector(Provider<CourseVideoPlayPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  /**
   * Equivalent to the constructor; no instance is cached or shared between calls.
   */
  public static MembersInjector<CourseVideoPlayActivity> create(Provider<CourseVideoPlayPresenter> presenterProvider) {
    return new CourseVideoPlayActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(CourseVideoPlayActivity instance) {
    // Fails fast with NullPointerException on a null activity, so the base step never sees null.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseMvpActivity_MembersInjector.injectPresenter(instance, presenterProvider);
  }
}
