/*
 * Dagger factory that creates a fresh StudyPlanListPresenter on every get() and runs the stored
 * members injector on it before returning it.
 */
package com.zenrelin.ahaschool.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class StudyPlanListPresenter_Factory implements Factory<StudyPlanListPresenter> {
  /**
   * Set once by the constructor or create(), and applied to each presenter that get() builds.
   */
  private final MembersInjector<StudyPlanListPresenter> studyPlanListPresenterMembersInjector;

  public StudyPlanListPresenter_Factory(MembersInjector<StudyPlanListPresenter> studyPlanListPresenterMembersInjector) {
    this.studyPlanListPresenterMembersInjector = studyPlanListPresenterMembersInjector;
  }

  @Override
  public StudyPlanListPresenter get() {
    return MembersInjectors.injectMembers(studyPlanListPresenterMembersInjector, new StudyPlanListPresenter());
  }

  public static Factory<StudyPlanListPresenter> create(MembersInjector<StudyPlanListPresenter> studyPlanListPresenterMembersInjector) {
    return new StudyPlanListPresenter_Factory(studyPlanListPresenterMembersInjector);
  }
}
