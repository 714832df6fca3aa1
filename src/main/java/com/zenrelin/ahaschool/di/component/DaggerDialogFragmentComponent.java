/*
 * Implements DialogFragmentComponent by wiring its providers by hand. The Builder takes a required
 * DialogFragmentModule, the constructor runs initialize once to create every provider and members
 * injector, and each inject method then hands its fragment to the injector prepared for that type.
 * The Activity provider is memoized per component instance. Each presenter provider builds a fresh
 * presenter on every request, so two fragments injected by the same component do not share a
 * presenter.
 */
package com.zenrelin.ahaschool.di.component;

import android.app.Activity;

import com.zenrelin.ahaschool.di.module.DialogFragmentModule;
import com.zenrelin.ahaschool.di.module.DialogFragmentModule_ProvideActivityFactory;
import com.zenrelin.ahaschool.presenter.DialogBindWechatPresenter;
import com.zenrelin.ahaschool.presenter.DialogBindWechatPresenter_Factory;
import com.zenrelin.ahaschool.presenter.DialogPostAnswerPresenter;
import com.zenrelin.ahaschool.presenter.DialogPostAnswerPresenter_Factory;
import com.zenrelin.ahaschool.presenter.GroupBuyDetailPresenter;
import com.zenrelin.ahaschool.presenter.GroupBuyDetailPresenter_Factory;
import com.zenrelin.ahaschool.view.fragment.DialogBindWechatFragment;
import com.zenrelin.ahaschool.view.fragment.DialogBindWechatFragment_MembersInjector;
import com.zenrelin.ahaschool.view.fragment.DialogGroupBuyProgressingFragment;
import com.zenrelin.ahaschool.view.fragment.DialogGroupBuyProgressingFragment_MembersInjector;
import com.zenrelin.ahaschool.view.fragment.DialogPostAnswerFragment;
import com.zenrelin.ahaschool.view.fragment.DialogPostAnswerFragment_MembersInjector;
import com.zenrelin.ahaschool.view.fragment.DialogShareCourseFragment;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerDialogFragmentComponent implements DialogFragmentComponent {
  /**
   * This provider is wrapped in DoubleCheck below, so the module's provide method runs at most
   * once per component and every later getActivity call returns that same instance.
   */
  private Provider<Activity> provideActivityProvider;

  private Provider<DialogPostAnswerPresenter> dialogPostAnswerPresenterProvider;

  private MembersInjector<DialogPostAnswerFragment> dialogPostAnswerFragmentMembersInjector;

  private Provider<GroupBuyDetailPresenter> groupBuyDetailPresenterProvider;

  private MembersInjector<DialogGroupBuyProgressingFragment>
      dialogGroupBuyProgressingFragmentMembersInjector;

  private Provider<DialogBindWechatPresenter> dialogBindWechatPresenterProvider;

  private MembersInjector<DialogBindWechatFragment> dialogBindWechatFragmentMembersInjector;

  private DaggerDialogFragmentComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Assignment order matters here: each members-injector create call receives the presenter
   * provider field's value at that moment. Each provider must therefore be assigned before its
   * injector, or the injector would capture null.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    this.provideActivityProvider =
        DoubleCheck.provider(
            DialogFragmentModule_ProvideActivityFactory.create(builder.dialogFragmentModule));
    // The presenter factories take nothing but a no-op members injector, so these presenters need
    // no constructor arguments and have no injected members of their own. Because the factories
    // are not wrapped in DoubleCheck, each injection builds a new presenter.
    this.dialogPostAnswerPresenterProvider =
        DialogPostAnswerPresenter_Factory.create(MembersInjectors.<DialogPostAnswerPresenter>noOp());
    this.dialogPostAnswerFragmentMembersInjector =
        DialogPostAnswerFragment_MembersInjector.create(dialogPostAnswerPresenterProvider);
    this.groupBuyDetailPresenterProvider =
        GroupBuyDetailPresenter_Factory.create(MembersInjectors.<GroupBuyDetailPresenter>noOp());
    this.dialogGroupBuyProgressingFragmentMembersInjector =
        DialogGroupBuyProgressingFragment_MembersInjector.create(groupBuyDetailPresenterProvider);
    this.dialogBindWechatPresenterProvider =
        DialogBindWechatPresenter_Factory.create(
            MembersInjectors.<DialogBindWechatPresenter>noOp());
    this.dialogBindWechatFragmentMembersInjector =
        DialogBindWechatFragment_MembersInjector.create(dialogBindWechatPresenterProvider);
  }

  @Override
  public Activity getActivity() {
    return provideActivityProvider.get();
  }

  @Override
  public void inject(DialogPostAnswerFragment dialogPostAnswerFragment) {
    dialogPostAnswerFragmentMembersInjector.injectMembers(dialogPostAnswerFragment);
  }

  @Override
  public void inject(DialogShareCourseFragment dialogShareCourseFragment) {
    // DialogShareCourseFragment has no injected members, so a no-op injector is obtained per call
    // instead of being kept in a field.
    MembersInjectors.<DialogShareCourseFragment>noOp().injectMembers(dialogShareCourseFragment);
  }

  @Override
  public void inject(DialogGroupBuyProgressingFragment dialogGroupBuyProgressingFragment) {
    dialogGroupBuyProgressingFragmentMembersInjector.injectMembers(dialogGroupBuyProgressingFragment);
  }

  @Override
  public void inject(DialogBindWechatFragment dialogBindWechatFragment) {
    dialogBindWechatFragmentMembersInjector.injectMembers(dialogBindWechatFragment);
  }

  public static final class Builder {
    private DialogFragmentModule dialogFragmentModule;

    private Builder() {}

    /**
     * Fails fast when the module was never set: for example, builder().build() throws
     * IllegalStateException with the module's canonical class name followed by " must be set".
     */
    public DialogFragmentComponent build() {
      if (dialogFragmentModule == null) {
        throw new IllegalStateException(DialogFragmentModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerDialogFragmentComponent(this);
    }

    /**
     * A null module is rejected immediately through Preconditions.checkNotNull, so the error is
     * reported at this setter instead of later in build. A second call replaces the earlier
     * module.
     */
    public Builder dialogFragmentModule(DialogFragmentModule dialogFragmentModule) {
      this.dialogFragmentModule = Preconditions.checkNotNull(dialogFragmentModule);
      return this;
    }
  }
}
