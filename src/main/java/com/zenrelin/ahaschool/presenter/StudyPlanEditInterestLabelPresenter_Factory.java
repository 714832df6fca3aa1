/*
 * Dagger factory for StudyPlanEditInterestLabelPresenter: each get() builds a new presenter with
 * its no-argument constructor and runs the stored members injector on it, so no instance is shared
 * between callers.
 */
package com.zenrelin.ahaschool.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class StudyPlanEditInterestLabelPresenter_Factory implements Factory<StudyPlanEditInterestLabelPresenter> {
  private final MembersInjector<StudyPlanEditInterestLabelPresenter> studyPlanEditInterestLabelPresenterMembersInjector;

  public StudyPlanEditInterestLabelPresenter_Factory(MembersInjector<StudyPlanEditInterestLabelPresenter> studyPlanEditInterestLabelPresenterMembersInjector) {
    this.studyPlanEditInterestLabelPresenterMembersInjector = studyPlanEditInterestLabelPresenterMembersInjector;
  }

  @Override
  public StudyPlanEditInterestLabelPresenter get() {
    // injectMembers fills the injected fields of the fresh instance and returns that same
    // instance, so the caller receives a presenter that is already injected.
    return MembersInjectors.injectMembers(studyPlanEditInterestLabelPresenterMembersInjector, new StudyPlanEditInterestLabelPresenter());
  }

  public static Factory<StudyPlanEditInterestLabelPresenter> create(MembersInjector<StudyPlanEditInterestLabelPresenter> studyPlanEditInterestLabelPresenterMembersInjector) {
    return new StudyPlanEditInterestLabelPresenter_Factory(studyPlanEditInterestLabelPresenterMembersInjector);
  }
}
