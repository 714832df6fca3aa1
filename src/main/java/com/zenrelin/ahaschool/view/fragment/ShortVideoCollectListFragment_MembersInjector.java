/*
 * Sets the presenter on a ShortVideoCollectListFragment: create stores a
 * ShortVideoCollectListPresenter provider, and injectMembers checks the fragment for null and then
 * lets BaseMvpFragment_MembersInjector inject from that provider.
 */
package com.zenrelin.ahaschool.view.fragment;

import com.zenrelin.ahaschool.base.BaseMvpFragment_MembersInjector;
import com.zenrelin.ahaschool.presenter.ShortVideoCollectListPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector for ShortVideoCollectListFragment; it injects only the presenter, through the BaseMvpFragment
 * injector.
 */
public final class ShortVideoCollectListFragment_MembersInjector implements MembersInjector<ShortVideoCollectListFragment> {
  /**
   * Reused unchanged for every fragment this injector handles.
   */
  private final Provider<ShortVideoCollectListPresenter> presenterProvider;

  public ShortVideoCollectListFragment_MembersInjector(Provider<ShortVideoCollectListPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ShortVideoCollectListFragment> create(Provider<ShortVideoCollectListPresenter> presenterProvider) {
    return new ShortVideoCollectListFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ShortVideoCollectListFragment instance) {
    // Throwing here keeps a null fragment away from the base injector.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Only the presenter is injected; no other member is set by this class.
    BaseMvpFragment_MembersInjector.injectPresenter(instance, presenterProvider);
  }
}
