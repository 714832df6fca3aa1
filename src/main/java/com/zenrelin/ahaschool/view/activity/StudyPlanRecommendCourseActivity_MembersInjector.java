/*
 * Each injectMembers call first rejects a null activity with NullPointerException. It then passes
 * the provider held since construction to BaseMvpActivity_MembersInjector.injectPresenter. The
 * static create method builds the same injector as the constructor.
 */
package com.zenrelin.ahaschool.view.activity;

import com.zenrelin.ahaschool.base.BaseMvpActivity_MembersInjector;
import com.zenrelin.ahaschool.presenter.StudyPlanRecommendCoursePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector for StudyPlanRecommendCourseActivity; it injects only the presenter, through the BaseMvpActivity
 * injector.
 */
public final class StudyPlanRecommendCourseActivity_MembersInjector implements MembersInjector<StudyPlanRecommendCourseActivity> {
  /**
   * Held for the injector's life and handed on at every injection.
   */
  private final Provider<StudyPlanRecommendCoursePresenter> presenterProvider;

  public StudyPlanRecommendCourseActivity_MembersInjector(Provider<StudyPlanRecommendCoursePresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<StudyPlanRecommendCourseActivity> create(Provider<StudyPlanRecommendCoursePresenter> presenterProvider) {
    return new StudyPlanRecommendCourseActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(StudyPlanRecommendCourseActivity instance) {
    if (instance == null) {
      // Nothing is injected when this is thrown.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseMvpActivity_MembersInjector.injectPresenter(instance, presenterProvider);
  }
}
