/*
 * A Dagger MembersInjector that fills the presenter of a SearchWordSuggestFragment from a
 * Provider, handing the actual assignment to the base fragment's injectPresenter.
 */
package com.zenrelin.ahaschool.view.fragment;

import com.zenrelin.ahaschool.base.BaseMvpFragment_MembersInjector;
import com.zenrelin.ahaschool.presenter.SearchWordSuggestPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchWordSuggestFragment_MembersInjector implements MembersInjector<SearchWordSuggestFragment> {
  private final Provider<SearchWordSuggestPresenter> presenterProvider;

  public SearchWordSuggestFragment_MembersInjector(Provider<SearchWordSuggestPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<SearchWordSuggestFragment> create(
      Provider<SearchWordSuggestPresenter> presenterProvider) {
    return new SearchWordSuggestFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(SearchWordSuggestFragment instance) {
    // A null target is rejected with NullPointerException before the provider is ever used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseMvpFragment_MembersInjector.injectPresenter(instance, presenterProvider);
  }
}
