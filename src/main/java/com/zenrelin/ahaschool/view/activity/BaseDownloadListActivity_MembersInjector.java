/*
 * Injects the presenter into a BaseDownloadListActivity of any presenter type T by passing its
 * held provider to BaseMvpActivity_MembersInjector.injectPresenter; the presenter is the only
 * member it sets.
 */
package com.zenrelin.ahaschool.view.activity;

import com.zenrelin.ahaschool.base.BaseMvpActivity_MembersInjector;
import com.zenrelin.ahaschool.presenter.GetStorageSizePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseDownloadListActivity_MembersInjector<T extends GetStorageSizePresenter> implements MembersInjector<BaseDownloadListActivity<T>> {
  private final Provider<T> presenterProvider;

  public BaseDownloadListActivity_MembersInjector(Provider<T> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static <T extends GetStorageSizePresenter> MembersInjector<BaseDownloadListActivity<T>> create(
      Provider<T> presenterProvider) {
    return new BaseDownloadListActivity_MembersInjector<T>(presenterProvider);
  }

  @Override
  public void injectMembers(BaseDownloadListActivity<T> instance) {
    // A null activity is rejected with NullPointerException before any injection is tried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseMvpActivity_MembersInjector.injectPresenter(instance, presenterProvider);
  }

}
