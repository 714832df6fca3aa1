/*
 * Gives ShortVideoListActivity a ShortVideoPresenter by handing the provider stored at
 * construction to the BaseMvpActivity step, after refusing a null activity.
 */
package com.zenrelin.ahaschool.view.activity;

import com.zenrelin.ahaschool.base.BaseMvpActivity_MembersInjector;
import com.zenrelin.ahaschool.presenter.ShortVideoPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector for ShortVideoListActivity; it injects only the presenter, through the BaseMvpActivity
 * injector.
 */
public final class ShortVideoListActivity_MembersInjector implements MembersInjector<ShortVideoListActivity> {
  /**
   * Final, fixed by the constructor.
   */
  private final Provider<ShortVideoPresenter> presenterProvider;

  public ShortVideoListActivity_MembersInjector(Provider<ShortVideoPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  /**
   * Static factory; each call builds a new injector.
   */
  public static MembersInjector<ShortVideoListActivity> create(Provider<ShortVideoPresenter> presenterProvider) {
    return new ShortVideoListActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ShortVideoListActivity instance) {
    // Null throws NullPointerException before the base step runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is passed unresolved.
    BaseMvpActivity_MembersInjector.injectPresenter(instance, presenterProvider);
  }
}
