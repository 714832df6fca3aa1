/*
 * Sets a DialogGroupBuyProgressingFragment's presenter: create or the constructor captures a
 * GroupBuyDetailPresenter provider, and injectMembers checks the target and then hands target and
 * provider to BaseMvpDialogFragment_MembersInjector.
 */
package com.zenrelin.ahaschool.view.fragment;

import com.zenrelin.ahaschool.base.BaseMvpDialogFragment_MembersInjector;
import com.zenrelin.ahaschool.presenter.GroupBuyDetailPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector for DialogGroupBuyProgressingFragment; it injects only the presenter, through the BaseMvpDialogFragment
 * injector.
 */
public final class DialogGroupBuyProgressingFragment_MembersInjector implements MembersInjector<DialogGroupBuyProgressingFragment> {
  /**
   * Stored once and reused for every fragment this injector fills; it is passed on unresolved.
   */
  private final Provider<GroupBuyDetailPresenter> presenterProvider;

  public DialogGroupBuyProgressingFragment_MembersInjector(Provider<GroupBuyDetailPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<DialogGroupBuyProgressingFragment> create(Provider<GroupBuyDetailPresenter> presenterProvider) {
    return new DialogGroupBuyProgressingFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(DialogGroupBuyProgressingFragment instance) {
    // A null target throws before delegation, so the base injector never sees null.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseMvpDialogFragment_MembersInjector.injectPresenter(instance, presenterProvider);
  }
}
