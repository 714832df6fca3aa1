/*
 * Fills in a MyTicketListFragment's presenter by forwarding the fragment and the
 * MyTicketListPresenter provider it holds to BaseMvpFragment_MembersInjector once the fragment is
 * known to be non-null.
 */
package com.zenrelin.ahaschool.view.fragment;

import com.zenrelin.ahaschool.base.BaseMvpFragment_MembersInjector;
import com.zenrelin.ahaschool.presenter.MyTicketListPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector for MyTicketListFragment; it injects only the presenter, through the BaseMvpFragment
 * injector.
 */
public final class MyTicketListFragment_MembersInjector implements MembersInjector<MyTicketListFragment> {
  /**
   * The only state; set in the constructor and never changed.
   */
  private final Provider<MyTicketListPresenter> presenterProvider;

  public MyTicketListFragment_MembersInjector(Provider<MyTicketListPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<MyTicketListFragment> create(Provider<MyTicketListPresenter> presenterProvider) {
    return new MyTicketListFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(MyTicketListFragment instance) {
    // Null is refused up front with a NullPointerException.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base injector does the actual assignment; nothing else on the fragment is touched here.
    BaseMvpFragment_MembersInjector.injectPresenter(instance, presenterProvider);
  }
}
