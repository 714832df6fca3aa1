/*
 * Sets the presenter on MyQaQuestionListActivity by passing the provider fixed at construction to
 * the BaseMvpActivity step, after refusing a null activity.
 */
package com.zenrelin.ahaschool.view.activity;

import com.zenrelin.ahaschool.base.BaseMvpActivity_MembersInjector;
import com.zenrelin.ahaschool.presenter.MyQaQuestionListPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector for MyQaQuestionListActivity; it injects only the presenter, through the BaseMvpActivity
 * injector.
 */
public final class MyQaQuestionListActivity_MembersInjector implements MembersInjector<MyQaQuestionListActivity> {
  /**
   * The only state kept; final, so never swapped.
   */
  private final Provider<MyQaQuestionListPresenter> presenterProvider;

  public MyQaQuestionListActivity_MembersInjector(Provider<MyQaQuestionListPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<MyQaQuestionListActivity> create(Provider<MyQaQuestionListPresenter> presenterProvider) {
    return new MyQaQuestionListActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(MyQaQuestionListActivity instance) {
    // Null leads to NullPointerException and no injection.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Hands on the provider itself rather than a resolved presenter.
    BaseMvpActivity_MembersInjector.injectPresenter(instance, presenterProvider);
  }
}
