/*
 * Supplies a HomeStudyFragment's presenter: the HomeStudyPresenter provider from create is kept,
 * and injectMembers rejects a null fragment and then lets BaseMvpFragment_MembersInjector do the
 * injection.
 */
package com.zenrelin.ahaschool.view.fragment;

import com.zenrelin.ahaschool.base.BaseMvpFragment_MembersInjector;
import com.zenrelin.ahaschool.presenter.HomeStudyPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector for HomeStudyFragment; it injects only the presenter, through the BaseMvpFragment
 * injector.
 */
public final class HomeStudyFragment_MembersInjector implements MembersInjector<HomeStudyFragment> {
  private final Provider<HomeStudyPresenter> presenterProvider;

  public HomeStudyFragment_MembersInjector(Provider<HomeStudyPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  /**
   * Wraps the constructor so callers get the MembersInjector interface.
   */
  public static MembersInjector<HomeStudyFragment> create(Provider<HomeStudyPresenter> presenterProvider) {
    return new HomeStudyFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(HomeStudyFragment instance) {
    // Guarding null here means the base injector can assume a real fragment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Same provider on every call; this class holds no other state.
    BaseMvpFragment_MembersInjector.injectPresenter(instance, presenterProvider);
  }
}
