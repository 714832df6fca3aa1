/*
 * Implements Dagger's MembersInjector for CourseListFragment. It keeps a presenter provider and,
 * on injectMembers, passes the fragment and that provider to
 * BaseMvpFragment_MembersInjector.injectPresenter.
 */
package com.zenrelin.ahaschool.view.fragment;

import com.zenrelin.ahaschool.base.BaseMvpFragment_MembersInjector;
import com.zenrelin.ahaschool.presenter.CourseCategoryListPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CourseListFragment_MembersInjector implements MembersInjector<CourseListFragment> {
  private final Provider<CourseCategoryListPresenter> presenterProvider;

  public CourseListFragment_MembersInjector(Provider<CourseCategoryListPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<CourseListFragment> create(
      Provider<CourseCategoryListPresenter> presenterProvider) {
    return new CourseListFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(CourseListFragment instance) {
    // A null fragment fails at once with a NullPointerException, before the base injector is
    // reached.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseMvpFragment_MembersInjector.injectPresenter(instance, presenterProvider);
  }
}
