/*
 * Gives a HomeCampusesFeaturedCourseFragment its presenter: the
 * HomeCampusesFeaturedCoursePresenter provider is stored when the injector is built, and
 * injectMembers forwards it with the fragment to the shared BaseMvpFragment_MembersInjector after
 * a null check.
 */
package com.zenrelin.ahaschool.view.fragment;

import com.zenrelin.ahaschool.base.BaseMvpFragment_MembersInjector;
import com.zenrelin.ahaschool.presenter.HomeCampusesFeaturedCoursePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector for HomeCampusesFeaturedCourseFragment; it injects only the presenter, through the BaseMvpFragment
 * injector.
 */
public final class HomeCampusesFeaturedCourseFragment_MembersInjector implements MembersInjector<HomeCampusesFeaturedCourseFragment> {
  private final Provider<HomeCampusesFeaturedCoursePresenter> presenterProvider;

  public HomeCampusesFeaturedCourseFragment_MembersInjector(Provider<HomeCampusesFeaturedCoursePresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  /**
   * Static entry point equivalent to the constructor; the result is typed as the Dagger interface.
   */
  public static MembersInjector<HomeCampusesFeaturedCourseFragment> create(Provider<HomeCampusesFeaturedCoursePresenter> presenterProvider) {
    return new HomeCampusesFeaturedCourseFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(HomeCampusesFeaturedCourseFragment instance) {
    // The check must stay before the delegate call so a null fragment fails here with a clear
    // message.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseMvpFragment_MembersInjector.injectPresenter(instance, presenterProvider);
  }
}
