/*
 * Wires a NetDiagnosisPresenter provider into NetDiagnosisActivity: construction fixes the
 * provider, and injectMembers checks the activity for null before calling the BaseMvpActivity step
 * with it.
 */
package com.zenrelin.ahaschool.view.activity;

import com.zenrelin.ahaschool.base.BaseMvpActivity_MembersInjector;
import com.zenrelin.ahaschool.presenter.NetDiagnosisPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector for NetDiagnosisActivity; it injects only the presenter, through the BaseMvpActivity
 * injector.
 */
public final class NetDiagnosisActivity_MembersInjector implements MembersInjector<NetDiagnosisActivity> {
  /**
   * Final, set once.
   */
  private final Provider<NetDiagnosisPresenter> presenterProvider;

  public NetDiagnosisActivity_MembersInjector(Provider<NetDiagnosisPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  /**
   * Same effect as the constructor; no instance is reused.
   */
  public static MembersInjector<NetDiagnosisActivity> create(Provider<NetDiagnosisPresenter> presenterProvider) {
    return new NetDiagnosisActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(NetDiagnosisActivity instance) {
    // Rejects null before the provider is used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider, not a presenter, is passed on.
    BaseMvpActivity_MembersInjector.injectPresenter(instance, presenterProvider);
  }
}
