/*
 * Provides AssignmentListPresenter objects to Dagger. get() makes a fresh presenter on every call,
 * lets the held members injector fill its injected members, and returns it. No instance is cached
 * here, and the static create method just wraps the constructor.
 */
package com.zenrelin.ahaschool.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class AssignmentListPresenter_Factory implements Factory<AssignmentListPresenter> {
  private final MembersInjector<AssignmentListPresenter> assignmentListPresenterMembersInjector;

  public AssignmentListPresenter_Factory(
      MembersInjector<AssignmentListPresenter> assignmentListPresenterMembersInjector) {
    this.assignmentListPresenterMembersInjector = assignmentListPresenterMembersInjector;
  }

  @Override
  public AssignmentListPresenter get() {
    return MembersInjectors.injectMembers(
        assignmentListPresenterMembersInjector, new AssignmentListPresenter());
  }

  public static Factory<AssignmentListPresenter> create(
      MembersInjector<AssignmentListPresenter> assignmentListPresenterMembersInjector) {
    return new AssignmentListPresenter_Factory(assignmentListPresenterMembersInjector);
  }
}
