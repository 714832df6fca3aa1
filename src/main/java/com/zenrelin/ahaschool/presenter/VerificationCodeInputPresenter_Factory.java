/*
 * Dagger factory for VerificationCodeInputPresenter. get() creates a new presenter through the
 * no-argument constructor on every call and runs the held members injector on it, so each caller
 * gets a separately injected instance. The static create wraps a given injector in a new factory.
 */
package com.zenrelin.ahaschool.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class VerificationCodeInputPresenter_Factory
    implements Factory<VerificationCodeInputPresenter> {
  private final MembersInjector<VerificationCodeInputPresenter>
      verificationCodeInputPresenterMembersInjector;

  public VerificationCodeInputPresenter_Factory(
      MembersInjector<VerificationCodeInputPresenter>
          verificationCodeInputPresenterMembersInjector) {
    this.verificationCodeInputPresenterMembersInjector =
        verificationCodeInputPresenterMembersInjector;
  }

  @Override
  public VerificationCodeInputPresenter get() {
    return MembersInjectors.injectMembers(
        verificationCodeInputPresenterMembersInjector, new VerificationCodeInputPresenter());
  }

  public static Factory<VerificationCodeInputPresenter> create(
      MembersInjector<VerificationCodeInputPresenter>
          verificationCodeInputPresenterMembersInjector) {
    return new VerificationCodeInputPresenter_Factory(verificationCodeInputPresenterMembersInjector);
  }
}
