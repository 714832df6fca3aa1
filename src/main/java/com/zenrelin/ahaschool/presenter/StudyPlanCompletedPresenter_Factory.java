/*
 * Supplies StudyPlanCompletedPresenter objects for Dagger: each get() constructs a new one and
 * applies the members injector kept from construction, so injected fields are set before it is
 * returned.
 */
package com.zenrelin.ahaschool.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class StudyPlanCompletedPresenter_Factory implements Factory<StudyPlanCompletedPresenter> {
  private final MembersInjector<StudyPlanCompletedPresenter> studyPlanCompletedPresenterMembersInjector;

  public StudyPlanCompletedPresenter_Factory(MembersInjector<StudyPlanCompletedPresenter> studyPlanCompletedPresenterMembersInjector) {
    this.studyPlanCompletedPresenterMembersInjector = studyPlanCompletedPresenterMembersInjector;
  }

  @Override
  public StudyPlanCompletedPresenter get() {
    // No instance is reused, so every call returns a separate presenter.
    return MembersInjectors.injectMembers(studyPlanCompletedPresenterMembersInjector, new StudyPlanCompletedPresenter());
  }

  public static Factory<StudyPlanCompletedPresenter> create(MembersInjector<StudyPlanCompletedPresenter> studyPlanCompletedPresenterMembersInjector) {
    return new StudyPlanCompletedPresenter_Factory(studyPlanCompletedPresenterMembersInjector);
  }
}
