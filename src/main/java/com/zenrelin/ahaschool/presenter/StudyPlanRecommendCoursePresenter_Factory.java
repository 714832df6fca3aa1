/*
 * Dagger factory for StudyPlanRecommendCoursePresenter: get() calls the no-argument constructor
 * each time and passes the new object through the members injector, so each caller gets its own
 * injected presenter.
 */
package com.zenrelin.ahaschool.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class StudyPlanRecommendCoursePresenter_Factory implements Factory<StudyPlanRecommendCoursePresenter> {
  private final MembersInjector<StudyPlanRecommendCoursePresenter> studyPlanRecommendCoursePresenterMembersInjector;

  public StudyPlanRecommendCoursePresenter_Factory(MembersInjector<StudyPlanRecommendCoursePresenter> studyPlanRecommendCoursePresenterMembersInjector) {
    this.studyPlanRecommendCoursePresenterMembersInjector = studyPlanRecommendCoursePresenterMembersInjector;
  }

  @Override
  public StudyPlanRecommendCoursePresenter get() {
    return MembersInjectors.injectMembers(studyPlanRecommendCoursePresenterMembersInjector, new StudyPlanRecommendCoursePresenter());
  }

  /**
   * Static counterpart of the constructor: wraps the given members injector in a new factory
   * without injecting anything yet.
   */
  public static Factory<StudyPlanRecommendCoursePresenter> create(MembersInjector<StudyPlanRecommendCoursePresenter> studyPlanRecommendCoursePresenterMembersInjector) {
    return new StudyPlanRecommendCoursePresenter_Factory(studyPlanRecommendCoursePresenterMembersInjector);
  }
}
