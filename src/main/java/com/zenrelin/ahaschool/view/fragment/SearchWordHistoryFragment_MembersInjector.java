/*
 * A Dagger MembersInjector that fills the presenter of a SearchWordHistoryFragment from a
 * Provider, handing the actual assignment to the base fragment's injectPresenter.
 */
package com.zenrelin.ahaschool.view.fragment;

import com.zenrelin.ahaschool.base.BaseMvpFragment_MembersInjector;
import com.zenrelin.ahaschool.presenter.SearchWordHistoryPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchWordHistoryFragment_MembersInjector implements MembersInjector<SearchWordHistoryFragment> {
  private final Provider<SearchWordHistoryPresenter> presenterProvider;

  public SearchWordHistoryFragment_MembersInjector(Provider<SearchWordHistoryPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<SearchWordHistoryFragment> create(Provider<SearchWordHistoryPresenter> presenterProvider) {
    return new SearchWordHistoryFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(SearchWordHistoryFragment instance) {
    // A null target is rejected with NullPointerException before the provider is ever used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseMvpFragment_MembersInjector.injectPresenter(instance, presenterProvider);
  }
}
