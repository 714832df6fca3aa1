/*
 * Injects the presenter into an OrderConfirmationActivity: create wraps a presenter provider, and
 * injectMembers rejects a null instance, then hands the provider to
 * BaseMvpActivity_MembersInjector.injectPresenter, which sets up the presenter that the activity
 * uses.
 */
package com.zenrelin.ahaschool.view.activity;

import com.zenrelin.ahaschool.base.BaseMvpActivity_MembersInjector;
import com.zenrelin.ahaschool.presenter.OrderConfirmationPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OrderConfirmationActivity_MembersInjector implements MembersInjector<OrderConfirmationActivity> {
  private final Provider<OrderConfirmationPresenter> presenterProvider;

  public OrderConfirmationActivity_MembersInjector(
      Provider<OrderConfirmationPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<OrderConfirmationActivity> create(
      Provider<OrderConfirmationPresenter> presenterProvider) {
    return new OrderConfirmationActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(OrderConfirmationActivity instance) {
    // A null activity fails fast with a NullPointerException instead of failing later in the base
    // injector.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseMvpActivity_MembersInjector.injectPresenter(instance, presenterProvider);
  }
}
