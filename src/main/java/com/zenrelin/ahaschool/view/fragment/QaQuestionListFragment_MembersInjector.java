/*
 * Supplies a QaQuestionListFragment with its presenter by passing the stored
 * QaQuestionListPresenter provider and the fragment to BaseMvpFragment_MembersInjector, after
 * rejecting a null fragment.
 */
package com.zenrelin.ahaschool.view.fragment;

import com.zenrelin.ahaschool.base.BaseMvpFragment_MembersInjector;
import com.zenrelin.ahaschool.presenter.QaQuestionListPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector for QaQuestionListFragment; it injects only the presenter, through the BaseMvpFragment
 * injector.
 */
public final class QaQuestionListFragment_MembersInjector implements MembersInjector<QaQuestionListFragment> {
  /**
   * Set once in the constructor; the injector holds nothing else.
   */
  private final Provider<QaQuestionListPresenter> presenterProvider;

  public QaQuestionListFragment_MembersInjector(Provider<QaQuestionListPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  /**
   * Builds a fresh injector; equivalent to the constructor.
   */
  public static MembersInjector<QaQuestionListFragment> create(Provider<QaQuestionListPresenter> presenterProvider) {
    return new QaQuestionListFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(QaQuestionListFragment instance) {
    // A null fragment stops here with NullPointerException and no injection happens.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseMvpFragment_MembersInjector.injectPresenter(instance, presenterProvider);
  }
}
