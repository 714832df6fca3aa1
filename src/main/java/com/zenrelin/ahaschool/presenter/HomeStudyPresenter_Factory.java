/*
 * Gives Dagger new HomeStudyPresenter instances. Each get() constructs one and passes it to the
 * stored members injector, which fills its injected members before the presenter is returned.
 */
package com.zenrelin.ahaschool.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class HomeStudyPresenter_Factory implements Factory<HomeStudyPresenter> {
  /**
   * Set once in the constructor and reused for every instance this factory makes.
   */
  private final MembersInjector<HomeStudyPresenter> homeStudyPresenterMembersInjector;

  public HomeStudyPresenter_Factory(MembersInjector<HomeStudyPresenter> homeStudyPresenterMembersInjector) {
    this.homeStudyPresenterMembersInjector = homeStudyPresenterMembersInjector;
  }

  @Override
  public HomeStudyPresenter get() {
    return MembersInjectors.injectMembers(homeStudyPresenterMembersInjector, new HomeStudyPresenter());
  }

  public static Factory<HomeStudyPresenter> create(MembersInjector<HomeStudyPresenter> homeStudyPresenterMembersInjector) {
    return new HomeStudyPresenter_Factory(homeStudyPresenterMembersInjector);
  }
}
