/*
 * Supplies GroupCoursePresenter to Dagger. create() wraps the members injector, and every get()
 * constructs a new presenter and passes it through that injector before returning it, so no
 * instance is shared between calls.
 */
package com.zenrelin.ahaschool.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class GroupCoursePresenter_Factory implements Factory<GroupCoursePresenter> {
  private final MembersInjector<GroupCoursePresenter> groupCoursePresenterMembersInjector;

  public GroupCoursePresenter_Factory(
      MembersInjector<GroupCoursePresenter> groupCoursePresenterMembersInjector) {
    this.groupCoursePresenterMembersInjector = groupCoursePresenterMembersInjector;
  }

  @Override
  public GroupCoursePresenter get() {
    // injectMembers returns the same object it was given, now injected.
    return MembersInjectors.injectMembers(
        groupCoursePresenterMembersInjector, new GroupCoursePresenter());
  }

  public static Factory<GroupCoursePresenter> create(
      MembersInjector<GroupCoursePresenter> groupCoursePresenterMembersInjector) {
    return new GroupCoursePresenter_Factory(groupCoursePresenterMembersInjector);
  }
}
