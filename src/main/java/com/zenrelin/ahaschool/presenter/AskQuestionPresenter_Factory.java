/*
 * Supplies AskQuestionPresenter instances for Dagger. Each get() call builds a new presenter with
 * its no-argument constructor, runs the stored members injector over it so its injected fields are
 * filled, and returns that same instance. The static create method is a shortcut for the
 * constructor.
 */
package com.zenrelin.ahaschool.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class AskQuestionPresenter_Factory implements Factory<AskQuestionPresenter> {
  private final MembersInjector<AskQuestionPresenter> askQuestionPresenterMembersInjector;

  public AskQuestionPresenter_Factory(
      MembersInjector<AskQuestionPresenter> askQuestionPresenterMembersInjector) {
    this.askQuestionPresenterMembersInjector = askQuestionPresenterMembersInjector;
  }

  @Override
  public AskQuestionPresenter get() {
    return MembersInjectors.injectMembers(
        askQuestionPresenterMembersInjector, new AskQuestionPresenter());
  }

  public static Factory<AskQuestionPresenter> create(
      MembersInjector<AskQuestionPresenter> askQuestionPresenterMembersInjector) {
    return new AskQuestionPresenter_Factory(askQuestionPresenterMembersInjector);
  }
}
