/*
 * Injects StudyPlanAddCourseListActivity by delegation. The provider given to the constructor, or
 * through create, is kept in a final field. Each injectMembers call reuses it, passing the
 * activity and the provider on to BaseMvpActivity_MembersInjector after a null check.
 */
package com.zenrelin.ahaschool.view.activity;

import com.zenrelin.ahaschool.base.BaseMvpActivity_MembersInjector;
import com.zenrelin.ahaschool.presenter.StudyPlanAddCourseListPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the presenter on a StudyPlanAddCourseListActivity from the given provider, through the
 * BaseMvpActivity injection step.
 */
public final class StudyPlanAddCourseListActivity_MembersInjector implements MembersInjector<StudyPlanAddCourseListActivity> {
  /**
   * Set once and never replaced, so every activity injected by this object is handed the same
   * provider instance.
   */
  private final Provider<StudyPlanAddCourseListPresenter> presenterProvider;

  public StudyPlanAddCourseListActivity_MembersInjector(
      Provider<StudyPlanAddCourseListPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<StudyPlanAddCourseListActivity> create(
      Provider<StudyPlanAddCourseListPresenter> presenterProvider) {
    return new StudyPlanAddCourseListActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(StudyPlanAddCourseListActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseMvpActivity_MembersInjector.injectPresenter(instance, presenterProvider);
  }
}
