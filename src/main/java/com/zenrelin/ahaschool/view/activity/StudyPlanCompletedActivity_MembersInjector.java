/*
 * Each injectMembers call rejects a null activity, then hands the held provider to
 * BaseMvpActivity_MembersInjector.injectPresenter. The static create method and the public
 * constructor build the same injector.
 */
package com.zenrelin.ahaschool.view.activity;

import com.zenrelin.ahaschool.base.BaseMvpActivity_MembersInjector;
import com.zenrelin.ahaschool.presenter.StudyPlanCompletedPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector for StudyPlanCompletedActivity; it injects only the presenter, through the BaseMvpActivity
 * injector.
 */
public final class StudyPlanCompletedActivity_MembersInjector implements MembersInjector<StudyPlanCompletedActivity> {
  /**
   * Held for the injector's whole life and passed on at every injection.
   */
  private final Provider<StudyPlanCompletedPresenter> presenterProvider;

  public StudyPlanCompletedActivity_MembersInjector(Provider<StudyPlanCompletedPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<StudyPlanCompletedActivity> create(Provider<StudyPlanCompletedPresenter> presenterProvider) {
    return new StudyPlanCompletedActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(StudyPlanCompletedActivity instance) {
    // The check runs before the base injection step, so a null activity never reaches it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseMvpActivity_MembersInjector.injectPresenter(instance, presenterProvider);
  }
}
