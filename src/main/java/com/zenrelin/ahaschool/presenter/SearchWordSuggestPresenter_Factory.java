/*
 * Supplies SearchWordSuggestPresenter objects for Dagger. Every get() constructs a fresh presenter
 * and applies the stored members injector to it, so field injection has finished before the
 * presenter is handed out.
 */
package com.zenrelin.ahaschool.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class SearchWordSuggestPresenter_Factory implements Factory<SearchWordSuggestPresenter> {
  private final MembersInjector<SearchWordSuggestPresenter> searchWordSuggestPresenterMembersInjector;

  public SearchWordSuggestPresenter_Factory(MembersInjector<SearchWordSuggestPresenter> searchWordSuggestPresenterMembersInjector) {
    this.searchWordSuggestPresenterMembersInjector = searchWordSuggestPresenterMembersInjector;
  }

  @Override
  public SearchWordSuggestPresenter get() {
    // Returns a separate object on every call, because nothing is cached.
    return MembersInjectors.injectMembers(searchWordSuggestPresenterMembersInjector, new SearchWordSuggestPresenter());
  }

  public static Factory<SearchWordSuggestPresenter> create(MembersInjector<SearchWordSuggestPresenter> searchWordSuggestPresenterMembersInjector) {
    return new SearchWordSuggestPresenter_Factory(searchWordSuggestPresenterMembersInjector);
  }
}
