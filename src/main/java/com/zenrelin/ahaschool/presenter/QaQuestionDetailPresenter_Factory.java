/*
 * Produces QaQuestionDetailPresenter objects for Dagger. Each get() builds a fresh presenter and
 * passes it through the members injector kept from construction, so injected fields are set before
 * the presenter is returned.
 */
package com.zenrelin.ahaschool.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class QaQuestionDetailPresenter_Factory implements Factory<QaQuestionDetailPresenter> {
  private final MembersInjector<QaQuestionDetailPresenter> qaQuestionDetailPresenterMembersInjector;

  public QaQuestionDetailPresenter_Factory(
      MembersInjector<QaQuestionDetailPresenter> qaQuestionDetailPresenterMembersInjector) {
    this.qaQuestionDetailPresenterMembersInjector = qaQuestionDetailPresenterMembersInjector;
  }

  @Override
  public QaQuestionDetailPresenter get() {
    // No instance is reused, so every call gives a separate presenter.
    return MembersInjectors.injectMembers(
        qaQuestionDetailPresenterMembersInjector, new QaQuestionDetailPresenter());
  }

  public static Factory<QaQuestionDetailPresenter> create(
      MembersInjector<QaQuestionDetailPresenter> qaQuestionDetailPresenterMembersInjector) {
    return new QaQuestionDetailPresenter_Factory(qaQuestionDetailPresenterMembersInjector);
  }
}
