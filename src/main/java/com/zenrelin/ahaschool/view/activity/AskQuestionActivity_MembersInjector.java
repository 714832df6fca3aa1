/*
 * Builds injectors through the constructor or create and, on injectMembers, runs the
 * BaseMvpActivity presenter step with the stored provider after refusing a null activity.
 */
package com.zenrelin.ahaschool.view.activity;

import com.zenrelin.ahaschool.base.BaseMvpActivity_MembersInjector;
import com.zenrelin.ahaschool.presenter.AskQuestionPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector for AskQuestionActivity; it injects only the presenter, through the BaseMvpActivity
 * injector.
 */
public final class AskQuestionActivity_MembersInjector implements MembersInjector<AskQuestionActivity> {
  /**
   * Final and set only in the constructor, never changed later.
   */
  private final Provider<AskQuestionPresenter> presenterProvider;

  public AskQuestionActivity_MembersInjector(Provider<AskQuestionPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<AskQuestionActivity> create(Provider<AskQuestionPresenter> presenterProvider) {
    return new AskQuestionActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(AskQuestionActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Hands over the provider, not a presenter instance, so calling get() is left to the base
    // step.
    BaseMvpActivity_MembersInjector.injectPresenter(instance, presenterProvider);
  }
}
