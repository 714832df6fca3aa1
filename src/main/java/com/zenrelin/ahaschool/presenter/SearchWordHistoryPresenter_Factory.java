/*
 * Gives Dagger a new SearchWordHistoryPresenter on each get(), made with its no-argument
 * constructor and then run through the members injector held since construction, so its injected
 * fields are set on return.
 */
package com.zenrelin.ahaschool.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class SearchWordHistoryPresenter_Factory implements Factory<SearchWordHistoryPresenter> {
  private final MembersInjector<SearchWordHistoryPresenter> searchWordHistoryPresenterMembersInjector;

  public SearchWordHistoryPresenter_Factory(MembersInjector<SearchWordHistoryPresenter> searchWordHistoryPresenterMembersInjector) {
    this.searchWordHistoryPresenterMembersInjector = searchWordHistoryPresenterMembersInjector;
  }

  @Override
  public SearchWordHistoryPresenter get() {
    // The factory keeps no instance, so repeated calls never share one presenter.
    return MembersInjectors.injectMembers(searchWordHistoryPresenterMembersInjector, new SearchWordHistoryPresenter());
  }

  public static Factory<SearchWordHistoryPresenter> create(MembersInjector<SearchWordHistoryPresenter> searchWordHistoryPresenterMembersInjector) {
    return new SearchWordHistoryPresenter_Factory(searchWordHistoryPresenterMembersInjector);
  }
}
