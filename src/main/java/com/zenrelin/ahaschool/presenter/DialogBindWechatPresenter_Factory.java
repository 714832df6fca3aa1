/*
 * Creates DialogBindWechatPresenter instances for Dagger. Each get() makes a new presenter and
 * runs the held members injector over it before returning it, so the presenter comes back with its
 * injected members set. No instance is kept between calls, and the static create method does the
 * same as the constructor.
 */
package com.zenrelin.ahaschool.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class DialogBindWechatPresenter_Factory implements Factory<DialogBindWechatPresenter> {
  private final MembersInjector<DialogBindWechatPresenter> dialogBindWechatPresenterMembersInjector;

  public DialogBindWechatPresenter_Factory(
      MembersInjector<DialogBindWechatPresenter> dialogBindWechatPresenterMembersInjector) {
    this.dialogBindWechatPresenterMembersInjector = dialogBindWechatPresenterMembersInjector;
  }

  @Override
  public DialogBindWechatPresenter get() {
    return MembersInjectors.injectMembers(
        dialogBindWechatPresenterMembersInjector, new DialogBindWechatPresenter());
  }

  public static Factory<DialogBindWechatPresenter> create(
      MembersInjector<DialogBindWechatPresenter> dialogBindWechatPresenterMembersInjector) {
    return new DialogBindWechatPresenter_Factory(dialogBindWechatPresenterMembersInjector);
  }
}
