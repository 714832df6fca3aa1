/*
 * Dagger members injector for SelectCountryCodeActivity that holds the presenter Provider. On
 * injectMembers it passes that Provider to BaseMvpActivity_MembersInjector.injectPresenter, which
 * sets the activity's presenter. A null instance is rejected with a NullPointerException.
 */
package com.zenrelin.ahaschool.view.activity;

import com.zenrelin.ahaschool.base.BaseMvpActivity_MembersInjector;
import com.zenrelin.ahaschool.presenter.SelectCountryCodePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SelectCountryCodeActivity_MembersInjector implements MembersInjector<SelectCountryCodeActivity> {
  private final Provider<SelectCountryCodePresenter> presenterProvider;

  public SelectCountryCodeActivity_MembersInjector(
      Provider<SelectCountryCodePresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  /**
   * Factory equal to the constructor, used where a MembersInjector is wired up.
   */
  public static MembersInjector<SelectCountryCodeActivity> create(
      Provider<SelectCountryCodePresenter> presenterProvider) {
    return new SelectCountryCodeActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(SelectCountryCodeActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseMvpActivity_MembersInjector.injectPresenter(instance, presenterProvider);
  }
}
