/*
 * Dagger factory for OrderConfirmationPresenter. get() constructs a new presenter with its
 * no-argument constructor and runs the stored MembersInjector over it, so injected fields are set
 * before the caller uses it. create() is the static way to wrap an injector in a factory.
 */
package com.zenrelin.ahaschool.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class OrderConfirmationPresenter_Factory
    implements Factory<OrderConfirmationPresenter> {
  private final MembersInjector<OrderConfirmationPresenter>
      orderConfirmationPresenterMembersInjector;

  public OrderConfirmationPresenter_Factory(
      MembersInjector<OrderConfirmationPresenter> orderConfirmationPresenterMembersInjector) {
    this.orderConfirmationPresenterMembersInjector = orderConfirmationPresenterMembersInjector;
  }

  @Override
  public OrderConfirmationPresenter get() {
    // Each get() call builds and injects a new instance; none is reused.
    return MembersInjectors.injectMembers(
        orderConfirmationPresenterMembersInjector, new OrderConfirmationPresenter());
  }

  public static Factory<OrderConfirmationPresenter> create(
      MembersInjector<OrderConfirmationPresenter> orderConfirmationPresenterMembersInjector) {
    return new OrderConfirmationPresenter_Factory(orderConfirmationPresenterMembersInjector);
  }
}
