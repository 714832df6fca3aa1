/*
 * Supplies GroupBuyDetailActivity's presenter through the BaseMvpActivity step, using the provider
 * fixed at construction; its only check of its own is that the activity is not null.
 */
package com.zenrelin.ahaschool.view.activity;

import com.zenrelin.ahaschool.base.BaseMvpActivity_MembersInjector;
import com.zenrelin.ahaschool.presenter.GroupBuyDetailPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector for GroupBuyDetailActivity; it injects only the presenter, through the BaseMvpActivity
 * injector.
 */
public final class GroupBuyDetailActivity_MembersInjector implements MembersInjector<GroupBuyDetailActivity> {
  private final Provider<GroupBuyDetailPresenter> presenterProvider;

  public GroupBuyDetailActivity_MembersInjector(Provider<GroupBuyDetailPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  /**
   * Same as the constructor; each call makes a separate injector.
   */
  public static MembersInjector<GroupBuyDetailActivity> create(Provider<GroupBuyDetailPresenter> presenterProvider) {
    return new GroupBuyDetailActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(GroupBuyDetailActivity instance) {
    // Null raises NullPointerException, so the shared step is never reached with null.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseMvpActivity_MembersInjector.injectPresenter(instance, presenterProvider);
  }
}
