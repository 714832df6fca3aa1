/*
 * Dagger factory for HomeCampusesCuriousStarPresenter. It keeps the members injector given to
 * create(), and get() pairs it with a newly constructed presenter each time, so the presenter's
 * injected fields are filled after the empty constructor has run and no two calls share an
 * instance.
 */
package com.zenrelin.ahaschool.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class HomeCampusesCuriousStarPresenter_Factory implements Factory<HomeCampusesCuriousStarPresenter> {
  private final MembersInjector<HomeCampusesCuriousStarPresenter> homeCampusesCuriousStarPresenterMembersInjector;

  public HomeCampusesCuriousStarPresenter_Factory(MembersInjector<HomeCampusesCuriousStarPresenter> homeCampusesCuriousStarPresenterMembersInjector) {
    this.homeCampusesCuriousStarPresenterMembersInjector = homeCampusesCuriousStarPresenterMembersInjector;
  }

  @Override
  public HomeCampusesCuriousStarPresenter get() {
    return MembersInjectors.injectMembers(homeCampusesCuriousStarPresenterMembersInjector, new HomeCampusesCuriousStarPresenter());
  }

  public static Factory<HomeCampusesCuriousStarPresenter> create(MembersInjector<HomeCampusesCuriousStarPresenter> homeCampusesCuriousStarPresenterMembersInjector) {
    return new HomeCampusesCuriousStarPresenter_Factory(homeCampusesCuriousStarPresenterMembersInjector);
  }
}
