/*
 * Dagger members injector that sets the activity's presenter from the given provider, handing the
 * work to the base MVP activity's injector.
 */
package com.zenrelin.ahaschool.view.activity;

import com.zenrelin.ahaschool.base.BaseMvpActivity_MembersInjector;
import com.zenrelin.ahaschool.presenter.VerificationCodeInputPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VerificationCodeInputActivity_MembersInjector implements MembersInjector<VerificationCodeInputActivity> {
  private final Provider<VerificationCodeInputPresenter> presenterProvider;

  public VerificationCodeInputActivity_MembersInjector(
      Provider<VerificationCodeInputPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<VerificationCodeInputActivity> create(
      Provider<VerificationCodeInputPresenter> presenterProvider) {
    return new VerificationCodeInputActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(VerificationCodeInputActivity instance) {
    // A null target fails at once with a NullPointerException instead of failing later inside the
    // base injector.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The presenter field is declared in the base class, so injection goes through its injector
    // with this class's provider.
    BaseMvpActivity_MembersInjector.injectPresenter(instance, presenterProvider);
  }
}
