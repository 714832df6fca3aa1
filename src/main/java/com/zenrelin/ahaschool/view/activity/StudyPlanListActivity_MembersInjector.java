/*
 * Each injectMembers call rejects a null activity with NullPointerException. It then gives the
 * provider kept from construction to BaseMvpActivity_MembersInjector.injectPresenter; create
 * simply wraps the constructor.
 */
package com.zenrelin.ahaschool.view.activity;

import com.zenrelin.ahaschool.base.BaseMvpActivity_MembersInjector;
import com.zenrelin.ahaschool.presenter.StudyPlanListPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector for StudyPlanListActivity; it injects only the presenter, through the BaseMvpActivity
 * injector.
 */
public final class StudyPlanListActivity_MembersInjector implements MembersInjector<StudyPlanListActivity> {
  /**
   * Kept for the injector's life and passed on at each injection.
   */
  private final Provider<StudyPlanListPresenter> presenterProvider;

  public StudyPlanListActivity_MembersInjector(Provider<StudyPlanListPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<StudyPlanListActivity> create(Provider<StudyPlanListPresenter> presenterProvider) {
    return new StudyPlanListActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(StudyPlanListActivity instance) {
    if (instance == null) {
      // Thrown before the base injection step runs.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseMvpActivity_MembersInjector.injectPresenter(instance, presenterProvider);
  }
}
