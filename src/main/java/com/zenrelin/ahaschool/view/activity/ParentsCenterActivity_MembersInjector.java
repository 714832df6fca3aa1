/*
 * Keeps a ParentsCenterPresenter provider and, on every injectMembers call, passes it to
 * BaseMvpActivity_MembersInjector.injectPresenter once the activity is confirmed non-null.
 */
package com.zenrelin.ahaschool.view.activity;

import com.zenrelin.ahaschool.base.BaseMvpActivity_MembersInjector;
import com.zenrelin.ahaschool.presenter.ParentsCenterPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector for ParentsCenterActivity; it injects only the presenter, through the BaseMvpActivity
 * injector.
 */
public final class ParentsCenterActivity_MembersInjector implements MembersInjector<ParentsCenterActivity> {
  /**
   * Final; the one piece of state this injector holds.
   */
  private final Provider<ParentsCenterPresenter> presenterProvider;

  public ParentsCenterActivity_MembersInjector(Provider<ParentsCenterPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ParentsCenterActivity> create(Provider<ParentsCenterPresenter> presenterProvider) {
    return new ParentsCenterActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ParentsCenterActivity instance) {
    // A null activity throws NullPointerException and nothing is set.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Whether presenters are new or shared per call depends on the provider passed here.
    BaseMvpActivity_MembersInjector.injectPresenter(instance, presenterProvider);
  }
}
