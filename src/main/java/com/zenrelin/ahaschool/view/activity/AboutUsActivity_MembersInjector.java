/*
 * The create factory wraps one presenter provider, and injectMembers passes that same provider to
 * the base activity injector for each activity it is given.
 */
package com.zenrelin.ahaschool.view.activity;

import com.zenrelin.ahaschool.base.BaseMvpActivity_MembersInjector;
import com.zenrelin.ahaschool.presenter.AboutUsPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector for AboutUsActivity; it injects only the presenter, through the BaseMvpActivity
 * injector.
 */
public final class AboutUsActivity_MembersInjector implements MembersInjector<AboutUsActivity> {
  /**
   * Kept for the injector's lifetime and reused on every injectMembers call.
   */
  private final Provider<AboutUsPresenter> presenterProvider;

  public AboutUsActivity_MembersInjector(Provider<AboutUsPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<AboutUsActivity> create(Provider<AboutUsPresenter> presenterProvider) {
    return new AboutUsActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(AboutUsActivity instance) {
    // A null instance fails at once rather than reaching the base injector.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is passed without being resolved; no presenter is obtained here.
    BaseMvpActivity_MembersInjector.injectPresenter(instance, presenterProvider);
  }
}
