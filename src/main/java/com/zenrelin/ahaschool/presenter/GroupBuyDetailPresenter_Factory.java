/*
 * Creates GroupBuyDetailPresenter objects for Dagger. The factory holds the members injector given
 * to create(), and each get() builds a new presenter with its no-argument constructor and hands it
 * to that injector, so every caller receives a fresh instance with its injected members filled.
 */
package com.zenrelin.ahaschool.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class GroupBuyDetailPresenter_Factory implements Factory<GroupBuyDetailPresenter> {
  private final MembersInjector<GroupBuyDetailPresenter> groupBuyDetailPresenterMembersInjector;

  public GroupBuyDetailPresenter_Factory(
      MembersInjector<GroupBuyDetailPresenter> groupBuyDetailPresenterMembersInjector) {
    this.groupBuyDetailPresenterMembersInjector = groupBuyDetailPresenterMembersInjector;
  }

  @Override
  public GroupBuyDetailPresenter get() {
    // Injection runs only after the constructor has returned.
    return MembersInjectors.injectMembers(
        groupBuyDetailPresenterMembersInjector, new GroupBuyDetailPresenter());
  }

  public static Factory<GroupBuyDetailPresenter> create(
      MembersInjector<GroupBuyDetailPresenter> groupBuyDetailPresenterMembersInjector) {
    return new GroupBuyDetailPresenter_Factory(groupBuyDetailPresenterMembersInjector);
  }
}
