/*
 * Dagger factory for MyCourseListPresenter. get() creates a fresh presenter through its
 * no-argument constructor and applies the stored MembersInjector before returning it. create()
 * wraps an injector in a new factory.
 */
package com.zenrelin.ahaschool.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class MyCourseListPresenter_Factory implements Factory<MyCourseListPresenter> {
  private final MembersInjector<MyCourseListPresenter> myCourseListPresenterMembersInjector;

  public MyCourseListPresenter_Factory(
      MembersInjector<MyCourseListPresenter> myCourseListPresenterMembersInjector) {
    this.myCourseListPresenterMembersInjector = myCourseListPresenterMembersInjector;
  }

  @Override
  public MyCourseListPresenter get() {
    // Nothing is cached, so each call returns a separate presenter with its fields injected.
    return MembersInjectors.injectMembers(
        myCourseListPresenterMembersInjector, new MyCourseListPresenter());
  }

  public static Factory<MyCourseListPresenter> create(
      MembersInjector<MyCourseListPresenter> myCourseListPresenterMembersInjector) {
    return new MyCourseListPresenter_Factory(myCourseListPresenterMembersInjector);
  }
}
