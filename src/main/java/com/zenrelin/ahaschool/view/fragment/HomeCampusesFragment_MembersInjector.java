/*
 * Injects a HomeCampusesFragment's presenter through BaseMvpFragment_MembersInjector, using the
 * HomeCampusesPresenter provider held by this injector; the only per-call work is a null check on
 * the fragment.
 */
package com.zenrelin.ahaschool.view.fragment;

import com.zenrelin.ahaschool.base.BaseMvpFragment_MembersInjector;
import com.zenrelin.ahaschool.presenter.HomeCampusesPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector for HomeCampusesFragment; it injects only the presenter, through the BaseMvpFragment
 * injector.
 */
public final class HomeCampusesFragment_MembersInjector implements MembersInjector<HomeCampusesFragment> {
  /**
   * Not resolved here; the provider goes to the base injector as is.
   */
  private final Provider<HomeCampusesPresenter> presenterProvider;

  public HomeCampusesFragment_MembersInjector(Provider<HomeCampusesPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<HomeCampusesFragment> create(Provider<HomeCampusesPresenter> presenterProvider) {
    return new HomeCampusesFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(HomeCampusesFragment instance) {
    // A null fragment ends the call with a NullPointerException and nothing is injected.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseMvpFragment_MembersInjector.injectPresenter(instance, presenterProvider);
  }
}
