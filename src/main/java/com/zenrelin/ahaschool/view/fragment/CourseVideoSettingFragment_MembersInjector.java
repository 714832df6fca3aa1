/*
 * Dagger members injector for CourseVideoSettingFragment. It keeps a presenter provider, and
 * injectMembers passes the provider to the base MVP fragment's injector, which sets the presenter.
 */
package com.zenrelin.ahaschool.view.fragment;

import com.zenrelin.ahaschool.base.BaseMvpFragment_MembersInjector;
import com.zenrelin.ahaschool.presenter.CourseVideoSettingPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CourseVideoSettingFragment_MembersInjector implements MembersInjector<CourseVideoSettingFragment> {
  private final Provider<CourseVideoSettingPresenter> presenterProvider;

  public CourseVideoSettingFragment_MembersInjector(Provider<CourseVideoSettingPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<CourseVideoSettingFragment> create(
      Provider<CourseVideoSettingPresenter> presenterProvider) {
    return new CourseVideoSettingFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(CourseVideoSettingFragment instance) {
    // A null target fails fast with a NullPointerException instead of being passed on to the base
    // injector.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseMvpFragment_MembersInjector.<CourseVideoSettingPresenter>injectPresenter(instance, presenterProvider);
  }
}
