/*
 * Gives Dagger CourseUpdateProgressPresenter instances. Every get() constructs a new presenter,
 * passes it through the stored members injector so its injected fields are set, and returns that
 * presenter, so two calls never share one. The create method builds the factory the same way the
 * public constructor does.
 */
package com.zenrelin.ahaschool.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class CourseUpdateProgressPresenter_Factory implements Factory<CourseUpdateProgressPresenter> {
  private final MembersInjector<CourseUpdateProgressPresenter> courseUpdateProgressPresenterMembersInjector;

  public CourseUpdateProgressPresenter_Factory(MembersInjector<CourseUpdateProgressPresenter> courseUpdateProgressPresenterMembersInjector) {
    this.courseUpdateProgressPresenterMembersInjector = courseUpdateProgressPresenterMembersInjector;
  }

  @Override
  public CourseUpdateProgressPresenter get() {
    return MembersInjectors.injectMembers(courseUpdateProgressPresenterMembersInjector, new CourseUpdateProgressPresenter());
  }

  public static Factory<CourseUpdateProgressPresenter> create(MembersInjector<CourseUpdateProgressPresenter> courseUpdateProgressPresenterMembersInjector) {
    return new CourseUpdateProgressPresenter_Factory(courseUpdateProgressPresenterMembersInjector);
  }
}
