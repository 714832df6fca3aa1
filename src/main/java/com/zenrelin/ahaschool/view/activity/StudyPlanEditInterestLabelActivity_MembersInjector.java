/*
 * Forwards a presenter provider into StudyPlanEditInterestLabelActivity. create is a static
 * shortcut for the constructor, which only stores the provider. injectMembers checks the activity
 * for null, then calls the base injector with it and the stored provider. Injecting the same
 * activity twice runs the base step twice with the same provider.
 */
package com.zenrelin.ahaschool.view.activity;

import com.zenrelin.ahaschool.base.BaseMvpActivity_MembersInjector;
import com.zenrelin.ahaschool.presenter.StudyPlanEditInterestLabelPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector for StudyPlanEditInterestLabelActivity; it injects only the presenter, through the BaseMvpActivity
 * injector.
 */
public final class StudyPlanEditInterestLabelActivity_MembersInjector implements MembersInjector<StudyPlanEditInterestLabelActivity> {
  private final Provider<StudyPlanEditInterestLabelPresenter> presenterProvider;

  public StudyPlanEditInterestLabelActivity_MembersInjector(Provider<StudyPlanEditInterestLabelPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<StudyPlanEditInterestLabelActivity> create(Provider<StudyPlanEditInterestLabelPresenter> presenterProvider) {
    return new StudyPlanEditInterestLabelActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(StudyPlanEditInterestLabelActivity instance) {
    if (instance == null) {
      // Fails fast with a NullPointerException rather than passing null on to the base injector.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseMvpActivity_MembersInjector.injectPresenter(instance, presenterProvider);
  }
}
