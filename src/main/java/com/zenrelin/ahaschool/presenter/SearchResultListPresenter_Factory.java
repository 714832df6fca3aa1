/*
 * Builds SearchResultListPresenter objects for Dagger: get() constructs a new presenter each time
 * and applies the members injector passed in at construction, so field injection is done before
 * the caller gets it.
 */
package com.zenrelin.ahaschool.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class SearchResultListPresenter_Factory implements Factory<SearchResultListPresenter> {
  private final MembersInjector<SearchResultListPresenter> searchResultListPresenterMembersInjector;

  public SearchResultListPresenter_Factory(MembersInjector<SearchResultListPresenter> searchResultListPresenterMembersInjector) {
    this.searchResultListPresenterMembersInjector = searchResultListPresenterMembersInjector;
  }

  @Override
  public SearchResultListPresenter get() {
    // Nothing is cached, so each call returns a separate instance.
    return MembersInjectors.injectMembers(searchResultListPresenterMembersInjector, new SearchResultListPresenter());
  }

  public static Factory<SearchResultListPresenter> create(MembersInjector<SearchResultListPresenter> searchResultListPresenterMembersInjector) {
    return new SearchResultListPresenter_Factory(searchResultListPresenterMembersInjector);
  }
}
