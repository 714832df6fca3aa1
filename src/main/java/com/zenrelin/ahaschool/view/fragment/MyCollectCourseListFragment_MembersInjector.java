/*
 * Injects a MyCollectCourseListFragment's presenter; construction stores the
 * MyCollectCourseListPresenter provider, and injectMembers, after a null check, hands fragment and
 * provider to BaseMvpFragment_MembersInjector.
 */
package com.zenrelin.ahaschool.view.fragment;

import com.zenrelin.ahaschool.base.BaseMvpFragment_MembersInjector;
import com.zenrelin.ahaschool.presenter.MyCollectCourseListPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector for MyCollectCourseListFragment; it injects only the presenter, through the BaseMvpFragment
 * injector.
 */
public final class MyCollectCourseListFragment_MembersInjector implements MembersInjector<MyCollectCourseListFragment> {
  /**
   * Passed through unchanged to the base injector on every call.
   */
  private final Provider<MyCollectCourseListPresenter> presenterProvider;

  public MyCollectCourseListFragment_MembersInjector(Provider<MyCollectCourseListPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  /**
   * Returns a new injector each call; nothing is cached.
   */
  public static MembersInjector<MyCollectCourseListFragment> create(Provider<MyCollectCourseListPresenter> presenterProvider) {
    return new MyCollectCourseListFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(MyCollectCourseListFragment instance) {
    // Fails with NullPointerException on null so the base injector always gets a fragment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseMvpFragment_MembersInjector.injectPresenter(instance, presenterProvider);
  }
}
