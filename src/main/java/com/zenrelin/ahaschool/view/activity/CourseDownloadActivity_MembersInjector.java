/*
 * Injects CourseDownloadActivity's presenter through Dagger. It holds a presenter provider, and
 * injectMembers hands it to BaseMvpActivity_MembersInjector to set the presenter on the given
 * activity. create is a factory equal to the constructor. A null instance throws
 * NullPointerException before anything is set.
 */
package com.zenrelin.ahaschool.view.activity;

import com.zenrelin.ahaschool.base.BaseMvpActivity_MembersInjector;
import com.zenrelin.ahaschool.presenter.CourseDownloadPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CourseDownloadActivity_MembersInjector
    implements MembersInjector<CourseDownloadActivity> {
  private final Provider<CourseDownloadPresenter> presenterProvider;

  public CourseDownloadActivity_MembersInjector(Provider<CourseDownloadPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<CourseDownloadActivity> create(
      Provider<CourseDownloadPresenter> presenterProvider) {
    return new CourseDownloadActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(CourseDownloadActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseMvpActivity_MembersInjector.injectPresenter(instance, presenterProvider);
  }
}
