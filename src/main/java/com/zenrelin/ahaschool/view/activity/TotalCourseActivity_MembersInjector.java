/*
 * Injects TotalCourseActivity, storing a TotalCoursePresenter provider at construction. On
 * injectMembers it checks the activity, then delegates to the base MVP activity injector with that
 * provider. Nothing else on the activity is set here.
 */
package com.zenrelin.ahaschool.view.activity;

import com.zenrelin.ahaschool.base.BaseMvpActivity_MembersInjector;
import com.zenrelin.ahaschool.presenter.TotalCoursePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the presenter on a TotalCourseActivity from the given provider, through the
 * BaseMvpActivity injection step.
 */
public final class TotalCourseActivity_MembersInjector implements MembersInjector<TotalCourseActivity> {
  private final Provider<TotalCoursePresenter> presenterProvider;

  public TotalCourseActivity_MembersInjector(
      Provider<TotalCoursePresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<TotalCourseActivity> create(
      Provider<TotalCoursePresenter> presenterProvider) {
    return new TotalCourseActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(TotalCourseActivity instance) {
    // The check comes before delegation, so a null instance never reaches
    // BaseMvpActivity_MembersInjector and always fails with this message.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseMvpActivity_MembersInjector.injectPresenter(instance, presenterProvider);
  }
}
