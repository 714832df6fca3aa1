/*
 * Hands out QaQuestionListPresenter objects for Dagger, making a new one with the no-argument
 * constructor on each get() and running the stored members injector on it before returning it.
 */
package com.zenrelin.ahaschool.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class QaQuestionListPresenter_Factory implements Factory<QaQuestionListPresenter> {
  private final MembersInjector<QaQuestionListPresenter> qaQuestionListPresenterMembersInjector;

  public QaQuestionListPresenter_Factory(
      MembersInjector<QaQuestionListPresenter> qaQuestionListPresenterMembersInjector) {
    this.qaQuestionListPresenterMembersInjector = qaQuestionListPresenterMembersInjector;
  }

  @Override
  public QaQuestionListPresenter get() {
    // Two calls give two distinct presenters, since this factory caches nothing.
    return MembersInjectors.injectMembers(
        qaQuestionListPresenterMembersInjector, new QaQuestionListPresenter());
  }

  public static Factory<QaQuestionListPresenter> create(
      MembersInjector<QaQuestionListPresenter> qaQuestionListPresenterMembersInjector) {
    return new QaQuestionListPresenter_Factory(qaQuestionListPresenterMembersInjector);
  }
}
