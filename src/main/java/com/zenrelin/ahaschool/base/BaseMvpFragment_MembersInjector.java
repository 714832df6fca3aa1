/*
 * Sets the presenter field of a BaseMvpFragment from its Provider; each injectMembers or
 * injectPresenter call takes a new provider.get() value, so sharing depends on that provider.
 */
package com.zenrelin.ahaschool.base;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseMvpFragment_MembersInjector<T extends BasePresenter>
    implements MembersInjector<BaseMvpFragment<T>> {
  private final Provider<T> presenterProvider;

  public BaseMvpFragment_MembersInjector(Provider<T> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static <T extends BasePresenter> MembersInjector<BaseMvpFragment<T>> create(
      Provider<T> presenterProvider) {
    return new BaseMvpFragment_MembersInjector<T>(presenterProvider);
  }

  @Override
  public void injectMembers(BaseMvpFragment<T> instance) {
    // A null instance fails at once with a message; the static injectPresenter has no such check.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }

  public static <T extends BasePresenter> void injectPresenter(
      BaseMvpFragment<T> instance, Provider<T> presenterProvider) {
    instance.presenter = presenterProvider.get();
  }
}
