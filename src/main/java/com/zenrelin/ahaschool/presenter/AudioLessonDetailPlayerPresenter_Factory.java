/*
 * Supplies AudioLessonDetailPlayerPresenter instances through a Dagger Factory. The factory keeps
 * the MembersInjector it was created with. Each get() call builds a fresh presenter and runs that
 * injector on it before returning it.
 */
package com.zenrelin.ahaschool.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class AudioLessonDetailPlayerPresenter_Factory implements Factory<AudioLessonDetailPlayerPresenter> {
  private final MembersInjector<AudioLessonDetailPlayerPresenter> audioLessonDetailPlayerPresenterMembersInjector;

  public AudioLessonDetailPlayerPresenter_Factory(MembersInjector<AudioLessonDetailPlayerPresenter> audioLessonDetailPlayerPresenterMembersInjector) {
    this.audioLessonDetailPlayerPresenterMembersInjector = audioLessonDetailPlayerPresenterMembersInjector;
  }

  @Override
  public AudioLessonDetailPlayerPresenter get() {
    // A new presenter on every call, with member injection applied before it is handed out.
    return MembersInjectors.injectMembers(audioLessonDetailPlayerPresenterMembersInjector, new AudioLessonDetailPlayerPresenter());
  }

  public static Factory<AudioLessonDetailPlayerPresenter> create(MembersInjector<AudioLessonDetailPlayerPresenter> audioLessonDetailPlayerPresenterMembersInjector) {
    return new AudioLessonDetailPlayerPresenter_Factory(audioLessonDetailPlayerPresenterMembersInjector);
  }
}
