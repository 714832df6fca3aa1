/*
 * Injects a HomeCampusesCuriousStarFragment's presenter by delegating to
 * BaseMvpFragment_MembersInjector with the HomeCampusesCuriousStarPresenter provider held since
 * construction; injectMembers may be called for any number of fragments with the same provider.
 */
package com.zenrelin.ahaschool.view.fragment;

import com.zenrelin.ahaschool.base.BaseMvpFragment_MembersInjector;
import com.zenrelin.ahaschool.presenter.HomeCampusesCuriousStarPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector for HomeCampusesCuriousStarFragment; it injects only the presenter, through the BaseMvpFragment
 * injector.
 */
public final class HomeCampusesCuriousStarFragment_MembersInjector implements MembersInjector<HomeCampusesCuriousStarFragment> {
  /**
   * Final, so one injector always hands the same provider to the base injector.
   */
  private final Provider<HomeCampusesCuriousStarPresenter> presenterProvider;

  public HomeCampusesCuriousStarFragment_MembersInjector(Provider<HomeCampusesCuriousStarPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<HomeCampusesCuriousStarFragment> create(Provider<HomeCampusesCuriousStarPresenter> presenterProvider) {
    return new HomeCampusesCuriousStarFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(HomeCampusesCuriousStarFragment instance) {
    // Null is rejected here with a NullPointerException, before anything is injected.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseMvpFragment_MembersInjector.injectPresenter(instance, presenterProvider);
  }
}
