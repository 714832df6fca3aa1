/*
 * Supplies CourseCategoryListPresenter instances through a Dagger Factory. Each get() call builds
 * a fresh presenter with the injected constructor and applies the stored MembersInjector before
 * returning it.
 */
package com.zenrelin.ahaschool.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class CourseCategoryListPresenter_Factory implements Factory<CourseCategoryListPresenter> {
  private final MembersInjector<CourseCategoryListPresenter> courseCategoryListPresenterMembersInjector;

  public CourseCategoryListPresenter_Factory(MembersInjector<CourseCategoryListPresenter> courseCategoryListPresenterMembersInjector) {
    this.courseCategoryListPresenterMembersInjector = courseCategoryListPresenterMembersInjector;
  }

  @Override
  public CourseCategoryListPresenter get() {
    // No caching: every call yields a new, member-injected presenter.
    return MembersInjectors.injectMembers(courseCategoryListPresenterMembersInjector, new CourseCategoryListPresenter());
  }

  public static Factory<CourseCategoryListPresenter> create(MembersInjector<CourseCategoryListPresenter> courseCategoryListPresenterMembersInjector) {
    return new CourseCategoryListPresenter_Factory(courseCategoryListPresenterMembersInjector);
  }
}
