/*
 * Injects LaunchActivity's presenter through Dagger by handing the presenter provider to the base
 * activity's injector, which sets the field shared by all MVP activities. A null activity is
 * rejected with a NullPointerException before any injection happens.
 */
package com.zenrelin.ahaschool.view.activity;

import com.zenrelin.ahaschool.base.BaseMvpActivity_MembersInjector;
import com.zenrelin.ahaschool.presenter.LaunchPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LaunchActivity_MembersInjector implements MembersInjector<LaunchActivity> {
  private final Provider<LaunchPresenter> presenterProvider;

  public LaunchActivity_MembersInjector(Provider<LaunchPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<LaunchActivity> create(
      Provider<LaunchPresenter> presenterProvider) {
    return new LaunchActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(LaunchActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseMvpActivity_MembersInjector.injectPresenter(instance, presenterProvider);
  }
}
