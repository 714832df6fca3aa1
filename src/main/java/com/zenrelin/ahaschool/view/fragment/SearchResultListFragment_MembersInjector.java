/*
 * Dagger members injector for SearchResultListFragment. It holds the presenter provider and, on
 * injectMembers, delegates to the base fragment's injector to set the presenter field.
 */
package com.zenrelin.ahaschool.view.fragment;

import com.zenrelin.ahaschool.base.BaseMvpFragment_MembersInjector;
import com.zenrelin.ahaschool.presenter.SearchResultListPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchResultListFragment_MembersInjector implements MembersInjector<SearchResultListFragment> {
  private final Provider<SearchResultListPresenter> presenterProvider;

  public SearchResultListFragment_MembersInjector(Provider<SearchResultListPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<SearchResultListFragment> create(
      Provider<SearchResultListPresenter> presenterProvider) {
    return new SearchResultListFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(SearchResultListFragment instance) {
    // A null target fails right away with a NullPointerException that carries a clear message,
    // instead of failing later inside the base injector.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseMvpFragment_MembersInjector.injectPresenter(instance, presenterProvider);
  }
}
