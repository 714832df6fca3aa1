/*
 * Supplies TvPlayFeedbackActivity with its presenter: create wraps a presenter provider, and
 * injectMembers passes that provider to BaseMvpActivity_MembersInjector.injectPresenter to set the
 * activity's presenter field.
 */
package com.zenrelin.ahaschool.view.activity;

import com.zenrelin.ahaschool.base.BaseMvpActivity_MembersInjector;
import com.zenrelin.ahaschool.presenter.TvPlayFeedbackPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TvPlayFeedbackActivity_MembersInjector implements MembersInjector<TvPlayFeedbackActivity> {
  private final Provider<TvPlayFeedbackPresenter> presenterProvider;

  public TvPlayFeedbackActivity_MembersInjector(Provider<TvPlayFeedbackPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<TvPlayFeedbackActivity> create(
      Provider<TvPlayFeedbackPresenter> presenterProvider) {
    return new TvPlayFeedbackActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(TvPlayFeedbackActivity instance) {
    // A null activity fails at once with NullPointerException and a clear message.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseMvpActivity_MembersInjector.injectPresenter(instance, presenterProvider);
  }
}
