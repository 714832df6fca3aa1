/*
 * Supplies AudioLessonDetailPlayerActivity with its presenter through dependency injection. The
 * injector stores a Provider for AudioLessonDetailPlayerPresenter, either through its constructor
 * or the static create factory. injectMembers then passes that provider to
 * BaseMvpActivity_MembersInjector.injectPresenter, which sets the presenter on the activity.
 */
package com.zenrelin.ahaschool.view.activity;

import com.zenrelin.ahaschool.base.BaseMvpActivity_MembersInjector;
import com.zenrelin.ahaschool.presenter.AudioLessonDetailPlayerPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AudioLessonDetailPlayerActivity_MembersInjector
    implements MembersInjector<AudioLessonDetailPlayerActivity> {
  private final Provider<AudioLessonDetailPlayerPresenter> presenterProvider;

  public AudioLessonDetailPlayerActivity_MembersInjector(
      Provider<AudioLessonDetailPlayerPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<AudioLessonDetailPlayerActivity> create(
      Provider<AudioLessonDetailPlayerPresenter> presenterProvider) {
    return new AudioLessonDetailPlayerActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(AudioLessonDetailPlayerActivity instance) {
    // A null instance is rejected with a NullPointerException before any injection is attempted.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseMvpActivity_MembersInjector.injectPresenter(instance, presenterProvider);
  }
}
