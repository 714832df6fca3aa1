/*
 * Supplies TvPlayFeedbackPresenter instances for Dagger. Each get() builds a new presenter with
 * the no-argument constructor and runs the stored members injector on it before returning it.
 * create is the static entry that wraps an injector in a new factory.
 */
package com.zenrelin.ahaschool.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class TvPlayFeedbackPresenter_Factory implements Factory<TvPlayFeedbackPresenter> {
  private final MembersInjector<TvPlayFeedbackPresenter> tvPlayFeedbackPresenterMembersInjector;

  public TvPlayFeedbackPresenter_Factory(
      MembersInjector<TvPlayFeedbackPresenter> tvPlayFeedbackPresenterMembersInjector) {
    this.tvPlayFeedbackPresenterMembersInjector = tvPlayFeedbackPresenterMembersInjector;
  }

  @Override
  public TvPlayFeedbackPresenter get() {
    return MembersInjectors.injectMembers(
        tvPlayFeedbackPresenterMembersInjector, new TvPlayFeedbackPresenter());
  }

  public static Factory<TvPlayFeedbackPresenter> create(
      MembersInjector<TvPlayFeedbackPresenter> tvPlayFeedbackPresenterMembersInjector) {
    return new TvPlayFeedbackPresenter_Factory(tvPlayFeedbackPresenterMembersInjector);
  }
}
