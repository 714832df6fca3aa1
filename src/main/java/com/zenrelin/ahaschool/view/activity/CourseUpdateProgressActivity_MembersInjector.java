/*
 * Gives CourseUpdateProgressActivity its presenter: it stores one provider at construction and, on
 * each injectMembers call, hands that provider to the BaseMvpActivity step after checking the
 * target.
 */
package com.zenrelin.ahaschool.view.activity;

import com.zenrelin.ahaschool.base.BaseMvpActivity_MembersInjector;
import com.zenrelin.ahaschool.presenter.CourseUpdateProgressPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector for CourseUpdateProgressActivity; it injects only the presenter, through the BaseMvpActivity
 * injector.
 */
public final class CourseUpdateProgressActivity_MembersInjector implements MembersInjector<CourseUpdateProgressActivity> {
  /**
   * Final; every injection from this instance draws on it.
   */
  private final Provider<CourseUpdateProgressPresenter> presenterProvider;

  public CourseUpdateProgressActivity_MembersInjector(Provider<CourseUpdateProgressPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<CourseUpdateProgressActivity> create(Provider<CourseUpdateProgressPresenter> presenterProvider) {
    return new CourseUpdateProgressActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(CourseUpdateProgressActivity instance) {
    // Null is rejected with NullPointerException before delegation.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider itself is passed; when get() runs is up to the base step.
    BaseMvpActivity_MembersInjector.injectPresenter(instance, presenterProvider);
  }
}
