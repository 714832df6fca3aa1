/*
 * Dagger factory that builds a new RecentStudyCourseListPresenter on each get() and runs the given
 * members injector on it before returning it.
 */
package com.zenrelin.ahaschool.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class RecentStudyCourseListPresenter_Factory implements Factory<RecentStudyCourseListPresenter> {
  /**
   * Injector applied to every presenter this factory creates; it is set once in the constructor.
   */
  private final MembersInjector<RecentStudyCourseListPresenter> recentStudyCourseListPresenterMembersInjector;

  public RecentStudyCourseListPresenter_Factory(MembersInjector<RecentStudyCourseListPresenter> recentStudyCourseListPresenterMembersInjector) {
    this.recentStudyCourseListPresenterMembersInjector = recentStudyCourseListPresenterMembersInjector;
  }

  @Override
  public RecentStudyCourseListPresenter get() {
    // A separate presenter is built for every call; nothing is cached here.
    return MembersInjectors.injectMembers(
        recentStudyCourseListPresenterMembersInjector, new RecentStudyCourseListPresenter());
  }

  /**
   * Static entry point that wraps the injector in a new factory.
   */
  public static Factory<RecentStudyCourseListPresenter> create(
      MembersInjector<RecentStudyCourseListPresenter> recentStudyCourseListPresenterMembersInjector) {
    return new RecentStudyCourseListPresenter_Factory(recentStudyCourseListPresenterMembersInjector);
  }
}
