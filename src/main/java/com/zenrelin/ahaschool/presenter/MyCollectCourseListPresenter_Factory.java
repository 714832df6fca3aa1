/*
 * Lets Dagger create MyCollectCourseListPresenter objects. It holds the members injector passed to
 * create(). Every get() builds a presenter with the empty constructor, injects it with that
 * injector and returns it, so each caller gets its own instance.
 */
package com.zenrelin.ahaschool.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class MyCollectCourseListPresenter_Factory implements Factory<MyCollectCourseListPresenter> {
  private final MembersInjector<MyCollectCourseListPresenter> myCollectCourseListPresenterMembersInjector;

  public MyCollectCourseListPresenter_Factory(MembersInjector<MyCollectCourseListPresenter> myCollectCourseListPresenterMembersInjector) {
    this.myCollectCourseListPresenterMembersInjector = myCollectCourseListPresenterMembersInjector;
  }

  @Override
  public MyCollectCourseListPresenter get() {
    // Injection follows construction, so injected members are not yet set while the constructor
    // runs.
    return MembersInjectors.injectMembers(myCollectCourseListPresenterMembersInjector, new MyCollectCourseListPresenter());
  }

  public static Factory<MyCollectCourseListPresenter> create(MembersInjector<MyCollectCourseListPresenter> myCollectCourseListPresenterMembersInjector) {
    return new MyCollectCourseListPresenter_Factory(myCollectCourseListPresenterMembersInjector);
  }
}
