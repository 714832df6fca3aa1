/*
 * Injects a LaunchAdFragment's presenter by passing the fragment and the stored LaunchAdPresenter
 * provider to BaseMvpFragment_MembersInjector, after checking the fragment is not null.
 */
package com.zenrelin.ahaschool.view.fragment;

import com.zenrelin.ahaschool.base.BaseMvpFragment_MembersInjector;
import com.zenrelin.ahaschool.presenter.LaunchAdPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector for LaunchAdFragment; it injects only the presenter, through the BaseMvpFragment
 * injector.
 */
public final class LaunchAdFragment_MembersInjector implements MembersInjector<LaunchAdFragment> {
  /**
   * The single dependency; one injector can serve many LaunchAdFragment instances.
   */
  private final Provider<LaunchAdPresenter> presenterProvider;

  public LaunchAdFragment_MembersInjector(Provider<LaunchAdPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<LaunchAdFragment> create(Provider<LaunchAdPresenter> presenterProvider) {
    // Equivalent to calling the constructor directly.
    return new LaunchAdFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(LaunchAdFragment instance) {
    // Null input throws at once instead of reaching the base injector.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseMvpFragment_MembersInjector.injectPresenter(instance, presenterProvider);
  }
}
