/*
 * Injects GroupBuyManageActivity with a GroupCoursePresenter: the provider stored at construction
 * is passed to the BaseMvpActivity step after the activity is null-checked.
 */
package com.zenrelin.ahaschool.view.activity;

import com.zenrelin.ahaschool.base.BaseMvpActivity_MembersInjector;
import com.zenrelin.ahaschool.presenter.GroupCoursePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector for GroupBuyManageActivity; it injects only the presenter, through the BaseMvpActivity
 * injector.
 */
public final class GroupBuyManageActivity_MembersInjector implements MembersInjector<GroupBuyManageActivity> {
  /**
   * Final; all injections by this instance use it.
   */
  private final Provider<GroupCoursePresenter> presenterProvider;

  public GroupBuyManageActivity_MembersInjector(Provider<GroupCoursePresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<GroupBuyManageActivity> create(Provider<GroupCoursePresenter> presenterProvider) {
    return new GroupBuyManageActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(GroupBuyManageActivity instance) {
    if (instance == null) {
      // Throws NullPointerException for a null activity before any injection.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider itself, not a presenter, is handed over.
    BaseMvpActivity_MembersInjector.injectPresenter(instance, presenterProvider);
  }
}
