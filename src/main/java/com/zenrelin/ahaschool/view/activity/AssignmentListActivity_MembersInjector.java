/*
 * Carries one AssignmentListPresenter provider from construction and, per injectMembers call,
 * checks the target for null and delegates presenter injection to BaseMvpActivity_MembersInjector.
 */
package com.zenrelin.ahaschool.view.activity;

import com.zenrelin.ahaschool.base.BaseMvpActivity_MembersInjector;
import com.zenrelin.ahaschool.presenter.AssignmentListPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector for AssignmentListActivity; it injects only the presenter, through the BaseMvpActivity
 * injector.
 */
public final class AssignmentListActivity_MembersInjector implements MembersInjector<AssignmentListActivity> {
  private final Provider<AssignmentListPresenter> presenterProvider;

  public AssignmentListActivity_MembersInjector(Provider<AssignmentListPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  /**
   * Same result as calling the constructor; a new injector each time.
   */
  public static MembersInjector<AssignmentListActivity> create(Provider<AssignmentListPresenter> presenterProvider) {
    return new AssignmentListActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(AssignmentListActivity instance) {
    // Rejecting null here means the base step never receives a null activity.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Passes the stored provider unresolved to the shared step.
    BaseMvpActivity_MembersInjector.injectPresenter(instance, presenterProvider);
  }
}
