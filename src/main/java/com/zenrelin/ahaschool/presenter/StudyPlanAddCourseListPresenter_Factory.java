/*
 * The factory holds only the members injector it was created with. create() and the public
 * constructor give the same result, and each get() call yields a distinct, freshly injected
 * presenter.
 */
package com.zenrelin.ahaschool.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

/**
 * Factory that creates a new StudyPlanAddCourseListPresenter on each get() and runs its members
 * injection.
 */
public final class StudyPlanAddCourseListPresenter_Factory implements Factory<StudyPlanAddCourseListPresenter> {
  private final MembersInjector<StudyPlanAddCourseListPresenter> studyPlanAddCourseListPresenterMembersInjector;

  public StudyPlanAddCourseListPresenter_Factory(MembersInjector<StudyPlanAddCourseListPresenter> studyPlanAddCourseListPresenterMembersInjector) {
    this.studyPlanAddCourseListPresenterMembersInjector = studyPlanAddCourseListPresenterMembersInjector;
  }

  @Override
  public StudyPlanAddCourseListPresenter get() {
    // Construction comes first and member injection second. MembersInjectors.injectMembers applies
    // the injector to the new object and returns that same object to the caller.
    return MembersInjectors.injectMembers(
        studyPlanAddCourseListPresenterMembersInjector, new StudyPlanAddCourseListPresenter());
  }

  public static Factory<StudyPlanAddCourseListPresenter> create(
      MembersInjector<StudyPlanAddCourseListPresenter> studyPlanAddCourseListPresenterMembersInjector) {
    return new StudyPlanAddCourseListPresenter_Factory(studyPlanAddCourseListPresenterMembersInjector);
  }
}
