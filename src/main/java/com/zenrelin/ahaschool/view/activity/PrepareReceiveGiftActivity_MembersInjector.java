/*
 * Wires one presenter provider into PrepareReceiveGiftActivity. The constructor and the static
 * create both just store the provider. injectMembers first refuses a null activity, then hands the
 * activity and that stored provider to the shared BaseMvpActivity step.
 */
package com.zenrelin.ahaschool.view.activity;

import com.zenrelin.ahaschool.base.BaseMvpActivity_MembersInjector;
import com.zenrelin.ahaschool.presenter.PrepareReceiveGiftPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the presenter on a PrepareReceiveGiftActivity from the given provider, through the
 * BaseMvpActivity injection step.
 */
public final class PrepareReceiveGiftActivity_MembersInjector implements MembersInjector<PrepareReceiveGiftActivity> {
  private final Provider<PrepareReceiveGiftPresenter> presenterProvider;

  public PrepareReceiveGiftActivity_MembersInjector(
      Provider<PrepareReceiveGiftPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<PrepareReceiveGiftActivity> create(
      Provider<PrepareReceiveGiftPresenter> presenterProvider) {
    return new PrepareReceiveGiftActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(PrepareReceiveGiftActivity instance) {
    // A null activity throws here, before the base injection step is reached, so the caller sees
    // this message.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseMvpActivity_MembersInjector.injectPresenter(instance, presenterProvider);
  }
}
