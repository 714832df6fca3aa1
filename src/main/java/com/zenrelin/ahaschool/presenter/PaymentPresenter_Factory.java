/*
 * Dagger factory that returns a new PaymentPresenter from each get(), after running the supplied
 * members injector on it. create() is the static way to build the factory.
 */
package com.zenrelin.ahaschool.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class PaymentPresenter_Factory implements Factory<PaymentPresenter> {
  private final MembersInjector<PaymentPresenter> paymentPresenterMembersInjector;

  public PaymentPresenter_Factory(MembersInjector<PaymentPresenter> paymentPresenterMembersInjector) {
    this.paymentPresenterMembersInjector = paymentPresenterMembersInjector;
  }

  @Override
  public PaymentPresenter get() {
    // No instance is cached, so each call yields a separate presenter.
    return MembersInjectors.injectMembers(paymentPresenterMembersInjector, new PaymentPresenter());
  }

  public static Factory<PaymentPresenter> create(MembersInjector<PaymentPresenter> paymentPresenterMembersInjector) {
    return new PaymentPresenter_Factory(paymentPresenterMembersInjector);
  }
}
