/*
 * Supplies DialogPostAnswerPresenter objects to Dagger: each get() builds a new presenter with its
 * no-argument constructor and then has the stored members injector fill its injected members, so
 * no two callers share an instance.
 */
package com.zenrelin.ahaschool.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class DialogPostAnswerPresenter_Factory implements Factory<DialogPostAnswerPresenter> {
  private final MembersInjector<DialogPostAnswerPresenter> dialogPostAnswerPresenterMembersInjector;

  public DialogPostAnswerPresenter_Factory(
      MembersInjector<DialogPostAnswerPresenter> dialogPostAnswerPresenterMembersInjector) {
    this.dialogPostAnswerPresenterMembersInjector = dialogPostAnswerPresenterMembersInjector;
  }

  @Override
  public DialogPostAnswerPresenter get() {
    // Injection runs only after construction, so the constructor cannot use injected members;
    // injectMembers hands back the same object it was given.
    return MembersInjectors.injectMembers(
        dialogPostAnswerPresenterMembersInjector, new DialogPostAnswerPresenter());
  }

  public static Factory<DialogPostAnswerPresenter> create(
      MembersInjector<DialogPostAnswerPresenter> dialogPostAnswerPresenterMembersInjector) {
    return new DialogPostAnswerPresenter_Factory(dialogPostAnswerPresenterMembersInjector);
  }
}
