/*
 * Dagger factory for MyQaQuestionListPresenter. The members injector is stored when the factory is
 * created. Each get() makes a presenter with its empty constructor, injects it and returns it, so
 * presenters are never shared between calls.
 */
package com.zenrelin.ahaschool.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class MyQaQuestionListPresenter_Factory implements Factory<MyQaQuestionListPresenter> {
  private final MembersInjector<MyQaQuestionListPresenter> myQaQuestionListPresenterMembersInjector;

  public MyQaQuestionListPresenter_Factory(
      MembersInjector<MyQaQuestionListPresenter> myQaQuestionListPresenterMembersInjector) {
    // The same injector serves every presenter this factory produces.
    this.myQaQuestionListPresenterMembersInjector = myQaQuestionListPresenterMembersInjector;
  }

  @Override
  public MyQaQuestionListPresenter get() {
    return MembersInjectors.injectMembers(
        myQaQuestionListPresenterMembersInjector, new MyQaQuestionListPresenter());
  }

  public static Factory<MyQaQuestionListPresenter> create(
      MembersInjector<MyQaQuestionListPresenter> myQaQuestionListPresenterMembersInjector) {
    return new MyQaQuestionListPresenter_Factory(myQaQuestionListPresenterMembersInjector);
  }
}
