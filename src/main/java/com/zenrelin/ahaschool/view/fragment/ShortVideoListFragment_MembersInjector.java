/*
 * Injects a ShortVideoListFragment's presenter through BaseMvpFragment_MembersInjector, using the
 * ShortVideoListPresenter provider passed in at construction, once the fragment has passed a null
 * check.
 */
package com.zenrelin.ahaschool.view.fragment;

import com.zenrelin.ahaschool.base.BaseMvpFragment_MembersInjector;
import com.zenrelin.ahaschool.presenter.ShortVideoListPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector for ShortVideoListFragment; it injects only the presenter, through the BaseMvpFragment
 * injector.
 */
public final class ShortVideoListFragment_MembersInjector implements MembersInjector<ShortVideoListFragment> {
  /**
   * The injector's only state, fixed at construction.
   */
  private final Provider<ShortVideoListPresenter> presenterProvider;

  public ShortVideoListFragment_MembersInjector(Provider<ShortVideoListPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  /**
   * Static factory matching the constructor, returning the Dagger interface type.
   */
  public static MembersInjector<ShortVideoListFragment> create(Provider<ShortVideoListPresenter> presenterProvider) {
    return new ShortVideoListFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ShortVideoListFragment instance) {
    if (instance == null) {
      // Rejects null with a NullPointerException before anything is injected.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseMvpFragment_MembersInjector.injectPresenter(instance, presenterProvider);
  }
}
