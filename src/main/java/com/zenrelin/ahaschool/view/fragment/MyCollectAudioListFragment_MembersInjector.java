/*
 * Sets the presenter of a MyCollectAudioListFragment: the MyCollectAudioListPresenter provider
 * given at creation is kept, and each injectMembers call checks for null and then delegates to
 * BaseMvpFragment_MembersInjector.injectPresenter.
 */
package com.zenrelin.ahaschool.view.fragment;

import com.zenrelin.ahaschool.base.BaseMvpFragment_MembersInjector;
import com.zenrelin.ahaschool.presenter.MyCollectAudioListPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector for MyCollectAudioListFragment; it injects only the presenter, through the BaseMvpFragment
 * injector.
 */
public final class MyCollectAudioListFragment_MembersInjector implements MembersInjector<MyCollectAudioListFragment> {
  /**
   * Held for the injector's lifetime and shared by every injection it performs.
   */
  private final Provider<MyCollectAudioListPresenter> presenterProvider;

  public MyCollectAudioListFragment_MembersInjector(Provider<MyCollectAudioListPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  /**
   * Factory form of the constructor, typed as the Dagger interface.
   */
  public static MembersInjector<MyCollectAudioListFragment> create(Provider<MyCollectAudioListPresenter> presenterProvider) {
    return new MyCollectAudioListFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(MyCollectAudioListFragment instance) {
    // Rejects a null fragment before any injection with a NullPointerException.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseMvpFragment_MembersInjector.injectPresenter(instance, presenterProvider);
  }
}
