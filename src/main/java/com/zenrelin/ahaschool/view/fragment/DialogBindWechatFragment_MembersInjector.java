/*
 * Injects a DialogBindWechatFragment by handing its presenter Provider to the shared
 * BaseMvpDialogFragment injector, so no field of the fragment is set here directly.
 */
package com.zenrelin.ahaschool.view.fragment;

import com.zenrelin.ahaschool.base.BaseMvpDialogFragment_MembersInjector;
import com.zenrelin.ahaschool.presenter.DialogBindWechatPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector for DialogBindWechatFragment; it injects only the presenter, through the BaseMvpDialogFragment
 * injector.
 */
public final class DialogBindWechatFragment_MembersInjector implements MembersInjector<DialogBindWechatFragment> {
  /**
   * The provider is held and not resolved here, so each injectMembers call asks it again.
   */
  private final Provider<DialogBindWechatPresenter> presenterProvider;

  public DialogBindWechatFragment_MembersInjector(Provider<DialogBindWechatPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  /**
   * Static factory that does the same as calling the constructor.
   */
  public static MembersInjector<DialogBindWechatFragment> create(Provider<DialogBindWechatPresenter> presenterProvider) {
    return new DialogBindWechatFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(DialogBindWechatFragment instance) {
    // A null fragment fails at once with a clear message, before the provider is used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseMvpDialogFragment_MembersInjector.injectPresenter(instance, presenterProvider);
  }
}
