/*
 * Injects the presenter of a QaQuestionDetailFragment: a QaQuestionDetailPresenter provider is
 * kept from construction, and injectMembers null-checks the fragment and then calls
 * BaseMvpFragment_MembersInjector.injectPresenter with both.
 */
package com.zenrelin.ahaschool.view.fragment;

import com.zenrelin.ahaschool.base.BaseMvpFragment_MembersInjector;
import com.zenrelin.ahaschool.presenter.QaQuestionDetailPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector for QaQuestionDetailFragment; it injects only the presenter, through the BaseMvpFragment
 * injector.
 */
public final class QaQuestionDetailFragment_MembersInjector implements MembersInjector<QaQuestionDetailFragment> {
  /**
   * Kept final and shared by every injectMembers call.
   */
  private final Provider<QaQuestionDetailPresenter> presenterProvider;

  public QaQuestionDetailFragment_MembersInjector(Provider<QaQuestionDetailPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  /**
   * Same result as the constructor, exposed through the MembersInjector type.
   */
  public static MembersInjector<QaQuestionDetailFragment> create(Provider<QaQuestionDetailPresenter> presenterProvider) {
    return new QaQuestionDetailFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(QaQuestionDetailFragment instance) {
    // Throws before delegating, so a null fragment never reaches the base injector.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseMvpFragment_MembersInjector.injectPresenter(instance, presenterProvider);
  }
}
