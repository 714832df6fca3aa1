/*
 * Supplies NetDiagnosisPresenter objects to Dagger: each get() calls the no-argument constructor,
 * then hands the new object to the stored members injector, so field injection is complete before
 * the caller receives it.
 */
package com.zenrelin.ahaschool.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class NetDiagnosisPresenter_Factory implements Factory<NetDiagnosisPresenter> {
  private final MembersInjector<NetDiagnosisPresenter> netDiagnosisPresenterMembersInjector;

  public NetDiagnosisPresenter_Factory(
      MembersInjector<NetDiagnosisPresenter> netDiagnosisPresenterMembersInjector) {
    this.netDiagnosisPresenterMembersInjector = netDiagnosisPresenterMembersInjector;
  }

  @Override
  public NetDiagnosisPresenter get() {
    // Nothing is cached here, so two calls to get() return two separate presenters.
    return MembersInjectors.injectMembers(
        netDiagnosisPresenterMembersInjector, new NetDiagnosisPresenter());
  }

  public static Factory<NetDiagnosisPresenter> create(
      MembersInjector<NetDiagnosisPresenter> netDiagnosisPresenterMembersInjector) {
    return new NetDiagnosisPresenter_Factory(netDiagnosisPresenterMembersInjector);
  }
}
