/*
 * Fills in the presenter of a DialogPostAnswerFragment: the DialogPostAnswerPresenter provider
 * given to create is kept, and each injectMembers call checks the fragment is not null and then
 * passes fragment and provider to BaseMvpDialogFragment_MembersInjector.injectPresenter.
 */
package com.zenrelin.ahaschool.view.fragment;

import com.zenrelin.ahaschool.base.BaseMvpDialogFragment_MembersInjector;
import com.zenrelin.ahaschool.presenter.DialogPostAnswerPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector for DialogPostAnswerFragment; it injects only the presenter, through the BaseMvpDialogFragment
 * injector.
 */
public final class DialogPostAnswerFragment_MembersInjector implements MembersInjector<DialogPostAnswerFragment> {
  private final Provider<DialogPostAnswerPresenter> presenterProvider;

  public DialogPostAnswerFragment_MembersInjector(Provider<DialogPostAnswerPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  /**
   * Same as calling the constructor, but typed as MembersInjector so callers need not name this
   * class.
   */
  public static MembersInjector<DialogPostAnswerFragment> create(Provider<DialogPostAnswerPresenter> presenterProvider) {
    return new DialogPostAnswerFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(DialogPostAnswerFragment instance) {
    // Fails fast on null rather than letting the base injector fail later.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseMvpDialogFragment_MembersInjector.injectPresenter(instance, presenterProvider);
  }
}
