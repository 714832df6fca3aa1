/*
 * Sets the presenter field of a BaseMvpActivity from the Provider given at construction; each call
 * takes a new value from provider.get(), so whether the presenter is shared depends on that
 * provider.
 */
package com.zenrelin.ahaschool.base;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseMvpActivity_MembersInjector<T extends BasePresenter>
    implements MembersInjector<BaseMvpActivity<T>> {
  private final Provider<T> presenterProvider;

  public BaseMvpActivity_MembersInjector(Provider<T> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static <T extends BasePresenter> MembersInjector<BaseMvpActivity<T>> create(
      Provider<T> presenterProvider) {
    return new BaseMvpActivity_MembersInjector<T>(presenterProvider);
  }

  @Override
  public void injectMembers(BaseMvpActivity<T> instance) {
    // A null instance fails at once with a message; the static injectPresenter has no such check.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }

  public static <T extends BasePresenter> void injectPresenter(
      BaseMvpActivity<T> instance, Provider<T> presenterProvider) {
    instance.presenter = presenterProvider.get();
  }
}
