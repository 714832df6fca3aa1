/*
 * Holds the dependency graph that supplies each screen's presenter and the current Activity, built
 * from one ActivityModule. A caller gets a Builder, must pass a non-null ActivityModule, then
 * calls build. The private constructor runs initialize once, which creates a presenter provider
 * and a members injector for each screen, and each injector keeps the provider it reads from.
 * After that, each inject overload hands its activity to the matching injector, and getActivity
 * reads a cached provider backed by the module. Every wiring field is set during construction, so
 * no inject or getActivity call can run before the graph is complete.
 */
package com.zenrelin.ahaschool.di.component;

import android.app.Activity;

import com.zenrelin.ahaschool.di.module.ActivityModule;
import com.zenrelin.ahaschool.di.module.ActivityModule_ProvideActivityFactory;
import com.zenrelin.ahaschool.presenter.AboutUsPresenter;
import com.zenrelin.ahaschool.presenter.AboutUsPresenter_Factory;
import com.zenrelin.ahaschool.presenter.AccountBindCourseListPresenter;
import com.zenrelin.ahaschool.presenter.AccountBindCourseListPresenter_Factory;
import com.zenrelin.ahaschool.presenter.AccountBindPresenter;
import com.zenrelin.ahaschool.presenter.AccountBindPresenter_Factory;
import com.zenrelin.ahaschool.presenter.AddressListPresenter;
import com.zenrelin.ahaschool.presenter.AddressListPresenter_Factory;
import com.zenrelin.ahaschool.presenter.AskQuestionPresenter;
import com.zenrelin.ahaschool.presenter.AskQuestionPresenter_Factory;
import com.zenrelin.ahaschool.presenter.AssignmentListPresenter;
import com.zenrelin.ahaschool.presenter.AssignmentListPresenter_Factory;
import com.zenrelin.ahaschool.presenter.AttendClassPresenter;
import com.zenrelin.ahaschool.presenter.AttendClassPresenter_Factory;
import com.zenrelin.ahaschool.presenter.AudioLessonDetailPlayerPresenter;
import com.zenrelin.ahaschool.presenter.AudioLessonDetailPlayerPresenter_Factory;
import com.zenrelin.ahaschool.presenter.CourseDetailPresenter;
import com.zenrelin.ahaschool.presenter.CourseDetailPresenter_Factory;
import com.zenrelin.ahaschool.presenter.CourseDownloadPresenter;
import com.zenrelin.ahaschool.presenter.CourseDownloadPresenter_Factory;
import com.zenrelin.ahaschool.presenter.CourseUpdateProgressPresenter;
import com.zenrelin.ahaschool.presenter.CourseUpdateProgressPresenter_Factory;
import com.zenrelin.ahaschool.presenter.CourseVideoPlayPresenter;
import com.zenrelin.ahaschool.presenter.CourseVideoPlayPresenter_Factory;
import com.zenrelin.ahaschool.presenter.DownloadCourseListPresenter;
import com.zenrelin.ahaschool.presenter.DownloadCourseListPresenter_Factory;
import com.zenrelin.ahaschool.presenter.DownloadLessonListPresenter;
import com.zenrelin.ahaschool.presenter.DownloadLessonListPresenter_Factory;
import com.zenrelin.ahaschool.presenter.DownloadingLessonListPresenter;
import com.zenrelin.ahaschool.presenter.DownloadingLessonListPresenter_Factory;
import com.zenrelin.ahaschool.presenter.EditAddressPresenter;
import com.zenrelin.ahaschool.presenter.EditAddressPresenter_Factory;
import com.zenrelin.ahaschool.presenter.EditChildProfilePresenter;
import com.zenrelin.ahaschool.presenter.EditChildProfilePresenter_Factory;
import com.zenrelin.ahaschool.presenter.EditProfilePresenter;
import com.zenrelin.ahaschool.presenter.EditProfilePresenter_Factory;
import com.zenrelin.ahaschool.presenter.GroupBuyDetailPresenter;
import com.zenrelin.ahaschool.presenter.GroupBuyDetailPresenter_Factory;
import com.zenrelin.ahaschool.presenter.GroupCoursePresenter;
import com.zenrelin.ahaschool.presenter.GroupCoursePresenter_Factory;
import com.zenrelin.ahaschool.presenter.HomePresenter;
import com.zenrelin.ahaschool.presenter.HomePresenter_Factory;
import com.zenrelin.ahaschool.presenter.LaunchPresenter;
import com.zenrelin.ahaschool.presenter.LaunchPresenter_Factory;
import com.zenrelin.ahaschool.presenter.LoginGuideRecommendCoursePresenter;
import com.zenrelin.ahaschool.presenter.LoginGuideRecommendCoursePresenter_Factory;
import com.zenrelin.ahaschool.presenter.LoginPresenter;
import com.zenrelin.ahaschool.presenter.LoginPresenter_Factory;
import com.zenrelin.ahaschool.presenter.MyCourseListPresenter;
import com.zenrelin.ahaschool.presenter.MyCourseListPresenter_Factory;
import com.zenrelin.ahaschool.presenter.MyQaQuestionListPresenter;
import com.zenrelin.ahaschool.presenter.MyQaQuestionListPresenter_Factory;
import com.zenrelin.ahaschool.presenter.NetDiagnosisPresenter;
import com.zenrelin.ahaschool.presenter.NetDiagnosisPresenter_Factory;
import com.zenrelin.ahaschool.presenter.OrderConfirmationPresenter;
import com.zenrelin.ahaschool.presenter.OrderConfirmationPresenter_Factory;
import com.zenrelin.ahaschool.presenter.ParentsCenterPresenter;
import com.zenrelin.ahaschool.presenter.ParentsCenterPresenter_Factory;
import com.zenrelin.ahaschool.presenter.RecentStudyCourseListPresenter;
import com.zenrelin.ahaschool.presenter.RecentStudyCourseListPresenter_Factory;
import com.zenrelin.ahaschool.presenter.PrepareReceiveGiftPresenter;
import com.zenrelin.ahaschool.presenter.PrepareReceiveGiftPresenter_Factory;
import com.zenrelin.ahaschool.presenter.TotalCoursePresenter;
import com.zenrelin.ahaschool.presenter.TotalCoursePresenter_Factory;
import com.zenrelin.ahaschool.presenter.StudyPlanAddCourseListPresenter;
import com.zenrelin.ahaschool.presenter.StudyPlanAddCourseListPresenter_Factory;
import com.zenrelin.ahaschool.presenter.SelectCountryCodePresenter;
import com.zenrelin.ahaschool.presenter.SelectCountryCodePresenter_Factory;
import com.zenrelin.ahaschool.presenter.ShortVideoPresenter;
import com.zenrelin.ahaschool.presenter.ShortVideoPresenter_Factory;
import com.zenrelin.ahaschool.presenter.StudyPlanCompletedPresenter;
import com.zenrelin.ahaschool.presenter.StudyPlanCompletedPresenter_Factory;
import com.zenrelin.ahaschool.presenter.StudyPlanEditInterestLabelPresenter;
import com.zenrelin.ahaschool.presenter.StudyPlanEditInterestLabelPresenter_Factory;
import com.zenrelin.ahaschool.presenter.StudyPlanListPresenter;
import com.zenrelin.ahaschool.presenter.StudyPlanListPresenter_Factory;
import com.zenrelin.ahaschool.presenter.StudyPlanRecommendCoursePresenter;
import com.zenrelin.ahaschool.presenter.StudyPlanRecommendCoursePresenter_Factory;
import com.zenrelin.ahaschool.presenter.TvPlayFeedbackPresenter;
import com.zenrelin.ahaschool.presenter.TvPlayFeedbackPresenter_Factory;
import com.zenrelin.ahaschool.presenter.VerificationCodeInputPresenter;
import com.zenrelin.ahaschool.presenter.VerificationCodeInputPresenter_Factory;
import com.zenrelin.ahaschool.view.activity.AboutUsActivity;
import com.zenrelin.ahaschool.view.activity.AboutUsActivity_MembersInjector;
import com.zenrelin.ahaschool.view.activity.AccountBindActivity;
import com.zenrelin.ahaschool.view.activity.AccountBindActivity_MembersInjector;
import com.zenrelin.ahaschool.view.activity.AccountBindCourseListActivity;
import com.zenrelin.ahaschool.view.activity.AccountBindCourseListActivity_MembersInjector;
import com.zenrelin.ahaschool.view.activity.AddressListActivity;
import com.zenrelin.ahaschool.view.activity.AddressListActivity_MembersInjector;
import com.zenrelin.ahaschool.view.activity.AskQuestionActivity;
import com.zenrelin.ahaschool.view.activity.AskQuestionActivity_MembersInjector;
import com.zenrelin.ahaschool.view.activity.AssignmentListActivity;
import com.zenrelin.ahaschool.view.activity.AssignmentListActivity_MembersInjector;
import com.zenrelin.ahaschool.view.activity.AttendClassActivity;
import com.zenrelin.ahaschool.view.activity.AttendClassActivity_MembersInjector;
import com.zenrelin.ahaschool.view.activity.AudioLessonDetailPlayerActivity;
import com.zenrelin.ahaschool.view.activity.AudioLessonDetailPlayerActivity_MembersInjector;
import com.zenrelin.ahaschool.view.activity.CourseDetailActivity;
import com.zenrelin.ahaschool.view.activity.CourseDetailActivity_MembersInjector;
import com.zenrelin.ahaschool.view.activity.CourseDownloadActivity;
import com.zenrelin.ahaschool.view.activity.CourseDownloadActivity_MembersInjector;
import com.zenrelin.ahaschool.view.activity.CourseUpdateProgressActivity;
import com.zenrelin.ahaschool.view.activity.CourseUpdateProgressActivity_MembersInjector;
import com.zenrelin.ahaschool.view.activity.CourseVideoPlayActivity;
import com.zenrelin.ahaschool.view.activity.CourseVideoPlayActivity_MembersInjector;
import com.zenrelin.ahaschool.view.activity.DownloadCourseListActivity;
import com.zenrelin.ahaschool.view.activity.DownloadCourseListActivity_MembersInjector;
import com.zenrelin.ahaschool.view.activity.DownloadLessonListActivity;
import com.zenrelin.ahaschool.view.activity.DownloadLessonListActivity_MembersInjector;
import com.zenrelin.ahaschool.view.activity.DownloadingLessonListActivity;
import com.zenrelin.ahaschool.view.activity.DownloadingLessonListActivity_MembersInjector;
import com.zenrelin.ahaschool.view.activity.EditAddressActivity;
import com.zenrelin.ahaschool.view.activity.EditAddressActivity_MembersInjector;
import com.zenrelin.ahaschool.view.activity.EditChildProfileActivity;
import com.zenrelin.ahaschool.view.activity.EditChildProfileActivity_MembersInjector;
import com.zenrelin.ahaschool.view.activity.EditProfileActivity;
import com.zenrelin.ahaschool.view.activity.EditProfileActivity_MembersInjector;
import com.zenrelin.ahaschool.view.activity.GroupBuyDetailActivity;
import com.zenrelin.ahaschool.view.activity.GroupBuyDetailActivity_MembersInjector;
import com.zenrelin.ahaschool.view.activity.GroupBuyManageActivity;
import com.zenrelin.ahaschool.view.activity.GroupBuyManageActivity_MembersInjector;
import com.zenrelin.ahaschool.view.activity.HomeActivity;
import com.zenrelin.ahaschool.view.activity.HomeActivity_MembersInjector;
import com.zenrelin.ahaschool.view.activity.LaunchActivity;
import com.zenrelin.ahaschool.view.activity.LaunchActivity_MembersInjector;
import com.zenrelin.ahaschool.view.activity.LoginActivity;
import com.zenrelin.ahaschool.view.activity.LoginActivity_MembersInjector;
import com.zenrelin.ahaschool.view.activity.LoginGuideRecommendCourseActivity;
import com.zenrelin.ahaschool.view.activity.LoginGuideRecommendCourseActivity_MembersInjector;
import com.zenrelin.ahaschool.view.activity.MyCourseListActivity;
import com.zenrelin.ahaschool.view.activity.MyCourseListActivity_MembersInjector;
import com.zenrelin.ahaschool.view.activity.MyQaQuestionListActivity;
import com.zenrelin.ahaschool.view.activity.MyQaQuestionListActivity_MembersInjector;
import com.zenrelin.ahaschool.view.activity.NetDiagnosisActivity;
import com.zenrelin.ahaschool.view.activity.NetDiagnosisActivity_MembersInjector;
import com.zenrelin.ahaschool.view.activity.OrderConfirmationActivity;
import com.zenrelin.ahaschool.view.activity.OrderConfirmationActivity_MembersInjector;
import com.zenrelin.ahaschool.view.activity.ParentsCenterActivity;
import com.zenrelin.ahaschool.view.activity.ParentsCenterActivity_MembersInjector;
import com.zenrelin.ahaschool.view.activity.RecentStudyCourseListActivity;
import com.zenrelin.ahaschool.view.activity.RecentStudyCourseListActivity_MembersInjector;
import com.zenrelin.ahaschool.view.activity.PrepareReceiveGiftActivity;
import com.zenrelin.ahaschool.view.activity.PrepareReceiveGiftActivity_MembersInjector;
import com.zenrelin.ahaschool.view.activity.TotalCourseActivity;
import com.zenrelin.ahaschool.view.activity.TotalCourseActivity_MembersInjector;
import com.zenrelin.ahaschool.view.activity.StudyPlanAddCourseListActivity;
import com.zenrelin.ahaschool.view.activity.StudyPlanAddCourseListActivity_MembersInjector;
import com.zenrelin.ahaschool.view.activity.SelectCountryCodeActivity;
import com.zenrelin.ahaschool.view.activity.SelectCountryCodeActivity_MembersInjector;
import com.zenrelin.ahaschool.view.activity.ShortVideoListActivity;
import com.zenrelin.ahaschool.view.activity.ShortVideoListActivity_MembersInjector;
import com.zenrelin.ahaschool.view.activity.StudyPlanCompletedActivity;
import com.zenrelin.ahaschool.view.activity.StudyPlanCompletedActivity_MembersInjector;
import com.zenrelin.ahaschool.view.activity.StudyPlanEditInterestLabelActivity;
import com.zenrelin.ahaschool.view.activity.StudyPlanEditInterestLabelActivity_MembersInjector;
import com.zenrelin.ahaschool.view.activity.StudyPlanListActivity;
import com.zenrelin.ahaschool.view.activity.StudyPlanListActivity_MembersInjector;
import com.zenrelin.ahaschool.view.activity.StudyPlanRecommendCourseActivity;
import com.zenrelin.ahaschool.view.activity.StudyPlanRecommendCourseActivity_MembersInjector;
import com.zenrelin.ahaschool.view.activity.TvPlayFeedbackActivity;
import com.zenrelin.ahaschool.view.activity.TvPlayFeedbackActivity_MembersInjector;
import com.zenrelin.ahaschool.view.activity.VerificationCodeInputActivity;
import com.zenrelin.ahaschool.view.activity.VerificationCodeInputActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Implements ActivityComponent with one presenter provider field and one members injector field
 * per screen. Each injector reads only its own paired provider, so changing one screen's wiring
 * touches only that pair. provideActivityProvider is read only by getActivity.
 */
public final class DaggerActivityComponent implements ActivityComponent {
  /**
   * Set in initialize to a DoubleCheck wrapper around the module's activity factory. The first get
   * calls the module, and every later get on this component returns that same Activity.
   */
  private Provider<Activity> provideActivityProvider;

  /**
   * Unscoped presenter provider: it is not wrapped in DoubleCheck, so this component caches no
   * EditProfilePresenter and each get goes back to the factory. Every presenter provider field
   * below is unscoped in the same way.
   */
  private Provider<EditProfilePresenter> editProfilePresenterProvider;

  /**
   * Stays null until initialize assigns it from the provider above. An injector created while that
   * provider field was still null would hold null instead.
   */
  private MembersInjector<EditProfileActivity> editProfileActivityMembersInjector;

  /**
   * Paired with myQaQuestionListActivityMembersInjector. No other injector reads this provider.
   */
  private Provider<MyQaQuestionListPresenter> myQaQuestionListPresenterProvider;

  private MembersInjector<MyQaQuestionListActivity> myQaQuestionListActivityMembersInjector;

  private Provider<AskQuestionPresenter> askQuestionPresenterProvider;

  private MembersInjector<AskQuestionActivity> askQuestionActivityMembersInjector;

  /**
   * Only courseVideoPlayActivityMembersInjector receives this provider. Like the other presenter
   * providers, it gets no other dependency from this component.
   */
  private Provider<CourseVideoPlayPresenter> courseVideoPlayPresenterProvider;

  private MembersInjector<CourseVideoPlayActivity> courseVideoPlayActivityMembersInjector;

  private Provider<CourseUpdateProgressPresenter> courseUpdateProgressPresenterProvider;

  private MembersInjector<CourseUpdateProgressActivity> courseUpdateProgressActivityMembersInjector;

  /**
   * Read only through homeActivityMembersInjector. The component never calls get on it directly.
   */
  private Provider<HomePresenter> homePresenterProvider;

  private MembersInjector<HomeActivity> homeActivityMembersInjector;

  private Provider<LaunchPresenter> launchPresenterProvider;

  private MembersInjector<LaunchActivity> launchActivityMembersInjector;

  private Provider<SelectCountryCodePresenter> selectCountryCodePresenterProvider;

  private MembersInjector<SelectCountryCodeActivity> selectCountryCodeActivityMembersInjector;

  private Provider<AssignmentListPresenter> assignmentListPresenterProvider;

  private MembersInjector<AssignmentListActivity> assignmentListActivityMembersInjector;

  private Provider<GroupBuyDetailPresenter> groupBuyDetailPresenterProvider;

  private MembersInjector<GroupBuyDetailActivity> groupBuyDetailActivityMembersInjector;

  private Provider<AttendClassPresenter> attendClassPresenterProvider;

  private MembersInjector<AttendClassActivity> attendClassActivityMembersInjector;

  private Provider<GroupCoursePresenter> groupCoursePresenterProvider;

  /**
   * Paired with groupCoursePresenterProvider rather than with a presenter named after
   * GroupBuyManageActivity. Changing either type means updating both this field and the matching
   * line in initialize.
   */
  private MembersInjector<GroupBuyManageActivity> groupBuyManageActivityMembersInjector;

  private Provider<NetDiagnosisPresenter> netDiagnosisPresenterProvider;

  private MembersInjector<NetDiagnosisActivity> netDiagnosisActivityMembersInjector;

  /**
   * Feeds ShortVideoListActivity even though the presenter name has no List part. The pairing
   * shows only in initialize, not in the names.
   */
  private Provider<ShortVideoPresenter> shortVideoPresenterProvider;

  private MembersInjector<ShortVideoListActivity> shortVideoListActivityMembersInjector;

  private Provider<EditChildProfilePresenter> editChildProfilePresenterProvider;

  private MembersInjector<EditChildProfileActivity> editChildProfileActivityMembersInjector;

  private Provider<AddressListPresenter> addressListPresenterProvider;

  private MembersInjector<AddressListActivity> addressListActivityMembersInjector;

  private Provider<EditAddressPresenter> editAddressPresenterProvider;

  private MembersInjector<EditAddressActivity> editAddressActivityMembersInjector;

  private Provider<OrderConfirmationPresenter> orderConfirmationPresenterProvider;

  private MembersInjector<OrderConfirmationActivity> orderConfirmationActivityMembersInjector;

  private Provider<CourseDetailPresenter> courseDetailPresenterProvider;

  private MembersInjector<CourseDetailActivity> courseDetailActivityMembersInjector;

  /**
   * Split over two lines for width only. It follows the same provider-then-injector pattern as the
   * short fields.
   */
  private Provider<StudyPlanEditInterestLabelPresenter>
      studyPlanEditInterestLabelPresenterProvider;

  private MembersInjector<StudyPlanEditInterestLabelActivity>
      studyPlanEditInterestLabelActivityMembersInjector;

  private Provider<StudyPlanListPresenter> studyPlanListPresenterProvider;

  private MembersInjector<StudyPlanListActivity> studyPlanListActivityMembersInjector;

  private Provider<StudyPlanCompletedPresenter> studyPlanCompletedPresenterProvider;

  private MembersInjector<StudyPlanCompletedActivity> studyPlanCompletedActivityMembersInjector;

  private Provider<LoginGuideRecommendCoursePresenter>
      loginGuideRecommendCoursePresenterProvider;

  private MembersInjector<LoginGuideRecommendCourseActivity>
      loginGuideRecommendCourseActivityMembersInjector;

  private Provider<LoginPresenter> loginPresenterProvider;

  private MembersInjector<LoginActivity> loginActivityMembersInjector;

  private Provider<VerificationCodeInputPresenter> verificationCodeInputPresenterProvider;

  private MembersInjector<VerificationCodeInputActivity>
      verificationCodeInputActivityMembersInjector;

  private Provider<AccountBindPresenter> accountBindPresenterProvider;

  private MembersInjector<AccountBindActivity> accountBindActivityMembersInjector;

  private Provider<AccountBindCourseListPresenter> accountBindCourseListPresenterProvider;

  private MembersInjector<AccountBindCourseListActivity>
      accountBindCourseListActivityMembersInjector;

  private Provider<RecentStudyCourseListPresenter> recentStudyCourseListPresenterProvider;

  private MembersInjector<RecentStudyCourseListActivity>
      recentStudyCourseListActivityMembersInjector;

  private Provider<PrepareReceiveGiftPresenter> prepareReceiveGiftPresenterProvider;

  private MembersInjector<PrepareReceiveGiftActivity> prepareReceiveGiftActivityMembersInjector;

  private Provider<TotalCoursePresenter> totalCoursePresenterProvider;

  private MembersInjector<TotalCourseActivity> totalCourseActivityMembersInjector;

  private Provider<StudyPlanAddCourseListPresenter> studyPlanAddCourseListPresenterProvider;

  private MembersInjector<StudyPlanAddCourseListActivity> studyPlanAddCourseListActivityMembersInjector;

  /**
   * Paired with studyPlanRecommendCourseActivityMembersInjector below. It is one of the providers
   * whose create call is wrapped across lines in initialize.
   */
  private Provider<StudyPlanRecommendCoursePresenter> studyPlanRecommendCoursePresenterProvider;

  private MembersInjector<StudyPlanRecommendCourseActivity>
      studyPlanRecommendCourseActivityMembersInjector;

  private Provider<TvPlayFeedbackPresenter> tvPlayFeedbackPresenterProvider;

  private MembersInjector<TvPlayFeedbackActivity> tvPlayFeedbackActivityMembersInjector;

  private Provider<ParentsCenterPresenter> parentsCenterPresenterProvider;

  private MembersInjector<ParentsCenterActivity> parentsCenterActivityMembersInjector;

  private Provider<AboutUsPresenter> aboutUsPresenterProvider;

  private MembersInjector<AboutUsActivity> aboutUsActivityMembersInjector;

  private Provider<MyCourseListPresenter> myCourseListPresenterProvider;

  private MembersInjector<MyCourseListActivity> myCourseListActivityMembersInjector;

  private Provider<AudioLessonDetailPlayerPresenter> audioLessonDetailPlayerPresenterProvider;

  private MembersInjector<AudioLessonDetailPlayerActivity> audioLessonDetailPlayerActivityMembersInjector;

  private Provider<DownloadCourseListPresenter> downloadCourseListPresenterProvider;

  private MembersInjector<DownloadCourseListActivity> downloadCourseListActivityMembersInjector;

  private Provider<DownloadLessonListPresenter> downloadLessonListPresenterProvider;

  private MembersInjector<DownloadLessonListActivity> downloadLessonListActivityMembersInjector;

  private Provider<DownloadingLessonListPresenter> downloadingLessonListPresenterProvider;

  private MembersInjector<DownloadingLessonListActivity> downloadingLessonListActivityMembersInjector;

  /**
   * Last pair declared, and the last one initialize assigns. The declaration order matches the
   * assignment order, but nothing depends on that.
   */
  private Provider<CourseDownloadPresenter> courseDownloadPresenterProvider;

  private MembersInjector<CourseDownloadActivity> courseDownloadActivityMembersInjector;

  /**
   * Private, so instances come only from Builder.build, which has already rejected a missing
   * module. initialize runs here, so every field is assigned before the caller ever sees the
   * reference.
   */
  private DaggerActivityComponent(Builder builder) {
    initialize(builder);
  }

  /**
   * Each call returns a new, empty Builder. Separate builders share nothing, so components built
   * from them keep separate cached Activities.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Assigns every field exactly once. Within each pair the provider comes first and the injector
   * second, because the injector's create call reads the provider field's current value. If those
   * two lines were swapped, the injector would get null. The order between different pairs does
   * not matter, since no pair reads another pair's fields.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // builder.activityModule is non-null here because build checked it. DoubleCheck.provider makes
    // the module's factory run at most once per component, so two getActivity calls return one
    // object. Building a new component gives a new cache.
    this.provideActivityProvider =
        DoubleCheck.provider(ActivityModule_ProvideActivityFactory.create(builder.activityModule));
    // MembersInjectors.noOp() is the factory's only argument, so the presenter gets no field or
    // method injection after construction. It receives nothing from this graph, not even
    // provideActivityProvider.
    this.editProfilePresenterProvider =
        EditProfilePresenter_Factory.create(MembersInjectors.<EditProfilePresenter>noOp());
    // Reads editProfilePresenterProvider, which must already be assigned. This is why this line
    // stays below the provider line.
    this.editProfileActivityMembersInjector =
        EditProfileActivity_MembersInjector.create(editProfilePresenterProvider);
    this.myQaQuestionListPresenterProvider =
        MyQaQuestionListPresenter_Factory.create(MembersInjectors.<MyQaQuestionListPresenter>noOp());
    this.myQaQuestionListActivityMembersInjector =
        MyQaQuestionListActivity_MembersInjector.create(myQaQuestionListPresenterProvider);
    this.askQuestionPresenterProvider =
        AskQuestionPresenter_Factory.create(MembersInjectors.<AskQuestionPresenter>noOp());
    this.askQuestionActivityMembersInjector =
        AskQuestionActivity_MembersInjector.create(askQuestionPresenterProvider);
    this.courseVideoPlayPresenterProvider =
        CourseVideoPlayPresenter_Factory.create(MembersInjectors.<CourseVideoPlayPresenter>noOp());
    this.courseVideoPlayActivityMembersInjector =
        CourseVideoPlayActivity_MembersInjector.create(courseVideoPlayPresenterProvider);
    // The noOp injector here works as in every other presenter factory call. The line wrapping
    // changes nothing.
    this.courseUpdateProgressPresenterProvider =
        CourseUpdateProgressPresenter_Factory.create(
            MembersInjectors.<CourseUpdateProgressPresenter>noOp());
    this.courseUpdateProgressActivityMembersInjector =
        CourseUpdateProgressActivity_MembersInjector.create(courseUpdateProgressPresenterProvider);
    this.homePresenterProvider =
        HomePresenter_Factory.create(MembersInjectors.<HomePresenter>noOp());
    // A single-line form of the same pairing. homePresenterProvider was assigned one statement
    // earlier, as required.
    this.homeActivityMembersInjector = HomeActivity_MembersInjector.create(homePresenterProvider);
    this.launchPresenterProvider =
        LaunchPresenter_Factory.create(MembersInjectors.<LaunchPresenter>noOp());
    this.launchActivityMembersInjector =
        LaunchActivity_MembersInjector.create(launchPresenterProvider);
    this.selectCountryCodePresenterProvider =
        SelectCountryCodePresenter_Factory.create(MembersInjectors.<SelectCountryCodePresenter>noOp());
    this.selectCountryCodeActivityMembersInjector =
        SelectCountryCodeActivity_MembersInjector.create(selectCountryCodePresenterProvider);
    this.assignmentListPresenterProvider =
        AssignmentListPresenter_Factory.create(MembersInjectors.<AssignmentListPresenter>noOp());
    this.assignmentListActivityMembersInjector =
        AssignmentListActivity_MembersInjector.create(assignmentListPresenterProvider);
    this.groupBuyDetailPresenterProvider =
        GroupBuyDetailPresenter_Factory.create(MembersInjectors.<GroupBuyDetailPresenter>noOp());
    this.groupBuyDetailActivityMembersInjector =
        GroupBuyDetailActivity_MembersInjector.create(groupBuyDetailPresenterProvider);
    this.attendClassPresenterProvider =
        AttendClassPresenter_Factory.create(MembersInjectors.<AttendClassPresenter>noOp());
    this.attendClassActivityMembersInjector =
        AttendClassActivity_MembersInjector.create(attendClassPresenterProvider);
    // Created for GroupBuyManageActivity's injector on the next statement, not for any activity
    // named after GroupCourse.
    this.groupCoursePresenterProvider =
        GroupCoursePresenter_Factory.create(MembersInjectors.<GroupCoursePresenter>noOp());
    // Here the group-buy manage screen is tied to GroupCoursePresenter. Renaming either type must
    // keep this link.
    this.groupBuyManageActivityMembersInjector =
        GroupBuyManageActivity_MembersInjector.create(groupCoursePresenterProvider);
    this.netDiagnosisPresenterProvider =
        NetDiagnosisPresenter_Factory.create(MembersInjectors.<NetDiagnosisPresenter>noOp());
    this.netDiagnosisActivityMembersInjector =
        NetDiagnosisActivity_MembersInjector.create(netDiagnosisPresenterProvider);
    this.shortVideoPresenterProvider =
        ShortVideoPresenter_Factory.create(MembersInjectors.<ShortVideoPresenter>noOp());
    // ShortVideoListActivity takes its presenter from ShortVideoPresenter, so a search by activity
    // name alone would miss this provider.
    this.shortVideoListActivityMembersInjector =
        ShortVideoListActivity_MembersInjector.create(shortVideoPresenterProvider);
    this.editChildProfilePresenterProvider =
        EditChildProfilePresenter_Factory.create(MembersInjectors.<EditChildProfilePresenter>noOp());
    this.editChildProfileActivityMembersInjector =
        EditChildProfileActivity_MembersInjector.create(editChildProfilePresenterProvider);
    this.addressListPresenterProvider =
        AddressListPresenter_Factory.create(MembersInjectors.<AddressListPresenter>noOp());
    this.addressListActivityMembersInjector =
        AddressListActivity_MembersInjector.create(addressListPresenterProvider);
    this.editAddressPresenterProvider =
        EditAddressPresenter_Factory.create(MembersInjectors.<EditAddressPresenter>noOp());
    this.editAddressActivityMembersInjector =
        EditAddressActivity_MembersInjector.create(editAddressPresenterProvider);
    this.orderConfirmationPresenterProvider =
        OrderConfirmationPresenter_Factory.create(MembersInjectors.<OrderConfirmationPresenter>noOp());
    this.orderConfirmationActivityMembersInjector =
        OrderConfirmationActivity_MembersInjector.create(orderConfirmationPresenterProvider);
    this.courseDetailPresenterProvider =
        CourseDetailPresenter_Factory.create(MembersInjectors.<CourseDetailPresenter>noOp());
    this.courseDetailActivityMembersInjector =
        CourseDetailActivity_MembersInjector.create(courseDetailPresenterProvider);
    // Wrapped across three lines, but it is still a single assignment that runs before the
    // injector on the following statement.
    this.studyPlanEditInterestLabelPresenterProvider =
        StudyPlanEditInterestLabelPresenter_Factory.create(
            MembersInjectors.<StudyPlanEditInterestLabelPresenter>noOp());
    this.studyPlanEditInterestLabelActivityMembersInjector =
        StudyPlanEditInterestLabelActivity_MembersInjector.create(
            studyPlanEditInterestLabelPresenterProvider);
    this.studyPlanListPresenterProvider =
        StudyPlanListPresenter_Factory.create(MembersInjectors.<StudyPlanListPresenter>noOp());
    this.studyPlanListActivityMembersInjector =
        StudyPlanListActivity_MembersInjector.create(studyPlanListPresenterProvider);
    this.studyPlanCompletedPresenterProvider =
        StudyPlanCompletedPresenter_Factory.create(
            MembersInjectors.<StudyPlanCompletedPresenter>noOp());
    this.studyPlanCompletedActivityMembersInjector =
        StudyPlanCompletedActivity_MembersInjector.create(studyPlanCompletedPresenterProvider);
    this.loginGuideRecommendCoursePresenterProvider =
        LoginGuideRecommendCoursePresenter_Factory.create(
            MembersInjectors.<LoginGuideRecommendCoursePresenter>noOp());
    this.loginGuideRecommendCourseActivityMembersInjector =
        LoginGuideRecommendCourseActivity_MembersInjector.create(
            loginGuideRecommendCoursePresenterProvider);
    this.loginPresenterProvider =
        LoginPresenter_Factory.create(MembersInjectors.<LoginPresenter>noOp());
    // This injector reads loginPresenterProvider, which was set by the statement just above.
    this.loginActivityMembersInjector = LoginActivity_MembersInjector.create(loginPresenterProvider);
    this.verificationCodeInputPresenterProvider =
        VerificationCodeInputPresenter_Factory.create(
            MembersInjectors.<VerificationCodeInputPresenter>noOp());
    this.verificationCodeInputActivityMembersInjector =
        VerificationCodeInputActivity_MembersInjector.create(verificationCodeInputPresenterProvider);
    this.accountBindPresenterProvider =
        AccountBindPresenter_Factory.create(MembersInjectors.<AccountBindPresenter>noOp());
    this.accountBindActivityMembersInjector =
        AccountBindActivity_MembersInjector.create(accountBindPresenterProvider);
    this.accountBindCourseListPresenterProvider =
        AccountBindCourseListPresenter_Factory.create(
            MembersInjectors.<AccountBindCourseListPresenter>noOp());
    this.accountBindCourseListActivityMembersInjector =
        AccountBindCourseListActivity_MembersInjector.create(
            accountBindCourseListPresenterProvider);
    this.recentStudyCourseListPresenterProvider =
        RecentStudyCourseListPresenter_Factory.create(
            MembersInjectors.<RecentStudyCourseListPresenter>noOp());
    this.recentStudyCourseListActivityMembersInjector =
        RecentStudyCourseListActivity_MembersInjector.create(recentStudyCourseListPresenterProvider);
    this.prepareReceiveGiftPresenterProvider =
        PrepareReceiveGiftPresenter_Factory.create(MembersInjectors.<PrepareReceiveGiftPresenter>noOp());
    this.prepareReceiveGiftActivityMembersInjector =
        PrepareReceiveGiftActivity_MembersInjector.create(prepareReceiveGiftPresenterProvider);
    this.totalCoursePresenterProvider =
        TotalCoursePresenter_Factory.create(MembersInjectors.<TotalCoursePresenter>noOp());
    this.totalCourseActivityMembersInjector =
        TotalCourseActivity_MembersInjector.create(totalCoursePresenterProvider);
    // Same noOp pattern as the rest. The long type argument only names the presenter type the
    // factory builds.
    this.studyPlanAddCourseListPresenterProvider =
        StudyPlanAddCourseListPresenter_Factory.create(MembersInjectors.<StudyPlanAddCourseListPresenter>noOp());
    this.studyPlanAddCourseListActivityMembersInjector =
        StudyPlanAddCourseListActivity_MembersInjector.create(studyPlanAddCourseListPresenterProvider);
    this.studyPlanRecommendCoursePresenterProvider =
        StudyPlanRecommendCoursePresenter_Factory.create(
            MembersInjectors.<StudyPlanRecommendCoursePresenter>noOp());
    this.studyPlanRecommendCourseActivityMembersInjector =
        StudyPlanRecommendCourseActivity_MembersInjector.create(
            studyPlanRecommendCoursePresenterProvider);
    this.tvPlayFeedbackPresenterProvider =
        TvPlayFeedbackPresenter_Factory.create(MembersInjectors.<TvPlayFeedbackPresenter>noOp());
    this.tvPlayFeedbackActivityMembersInjector =
        TvPlayFeedbackActivity_MembersInjector.create(tvPlayFeedbackPresenterProvider);
    this.parentsCenterPresenterProvider =
        ParentsCenterPresenter_Factory.create(MembersInjectors.<ParentsCenterPresenter>noOp());
    this.parentsCenterActivityMembersInjector =
        ParentsCenterActivity_MembersInjector.create(parentsCenterPresenterProvider);
    this.aboutUsPresenterProvider =
        AboutUsPresenter_Factory.create(MembersInjectors.<AboutUsPresenter>noOp());
    this.aboutUsActivityMembersInjector =
        AboutUsActivity_MembersInjector.create(aboutUsPresenterProvider);
    this.myCourseListPresenterProvider =
        MyCourseListPresenter_Factory.create(MembersInjectors.<MyCourseListPresenter>noOp());
    this.myCourseListActivityMembersInjector =
        MyCourseListActivity_MembersInjector.create(myCourseListPresenterProvider);
    this.audioLessonDetailPlayerPresenterProvider =
        AudioLessonDetailPlayerPresenter_Factory.create(
            MembersInjectors.<AudioLessonDetailPlayerPresenter>noOp());
    this.audioLessonDetailPlayerActivityMembersInjector =
        AudioLessonDetailPlayerActivity_MembersInjector.create(
            audioLessonDetailPlayerPresenterProvider);
    this.downloadCourseListPresenterProvider =
        DownloadCourseListPresenter_Factory.create(
            MembersInjectors.<DownloadCourseListPresenter>noOp());
    this.downloadCourseListActivityMembersInjector =
        DownloadCourseListActivity_MembersInjector.create(downloadCourseListPresenterProvider);
    this.downloadLessonListPresenterProvider =
        DownloadLessonListPresenter_Factory.create(
            MembersInjectors.<DownloadLessonListPresenter>noOp());
    this.downloadLessonListActivityMembersInjector =
        DownloadLessonListActivity_MembersInjector.create(downloadLessonListPresenterProvider);
    this.downloadingLessonListPresenterProvider =
        DownloadingLessonListPresenter_Factory.create(
            MembersInjectors.<DownloadingLessonListPresenter>noOp());
    this.downloadingLessonListActivityMembersInjector =
        DownloadingLessonListActivity_MembersInjector.create(
            downloadingLessonListPresenterProvider);
    // The final provider assigned. After the next statement, every field of the component is
    // non-null.
    this.courseDownloadPresenterProvider =
        CourseDownloadPresenter_Factory.create(MembersInjectors.<CourseDownloadPresenter>noOp());
    this.courseDownloadActivityMembersInjector =
        CourseDownloadActivity_MembersInjector.create(courseDownloadPresenterProvider);
  }

  /**
   * Goes through the DoubleCheck cache, so repeated calls on one component return one instance.
   * The module's factory runs on the first call, not during build.
   */
  @Override
  public Activity getActivity() {
    return provideActivityProvider.get();
  }

  /**
   * Fills the members of the given EditProfileActivity through its injector. Because the provider
   * is unscoped, calling this twice on one activity can hand it a second presenter object.
   */
  @Override
  public void inject(EditProfileActivity activity) {
    editProfileActivityMembersInjector.injectMembers(activity);
  }

  /**
   * Overloads are picked by the argument's compile-time type. A MyQaQuestionListActivity passed as
   * a plain Activity would not compile against this interface method.
   */
  @Override
  public void inject(MyQaQuestionListActivity activity) {
    myQaQuestionListActivityMembersInjector.injectMembers(activity);
  }

  /**
   * Touches only askQuestionActivityMembersInjector. Injecting one screen leaves every other pair
   * and the cached Activity untouched.
   */
  @Override
  public void inject(AskQuestionActivity activity) {
    askQuestionActivityMembersInjector.injectMembers(activity);
  }

  /**
   * The component keeps no reference to the activity after this returns. Any lifetime link is
   * whatever the injected members hold.
   */
  @Override
  public void inject(CourseVideoPlayActivity activity) {
    courseVideoPlayActivityMembersInjector.injectMembers(activity);
  }

  /**
   * Uses the injector built from courseUpdateProgressPresenterProvider, whose factory got a noOp
   * injector, so the presenter arrives without members injected.
   */
  @Override
  public void inject(CourseUpdateProgressActivity activity) {
    courseUpdateProgressActivityMembersInjector.injectMembers(activity);
  }

  /**
   * Delegates to homeActivityMembersInjector. The component adds no check of its own before
   * delegating.
   */
  @Override
  public void inject(HomeActivity activity) {
    homeActivityMembersInjector.injectMembers(activity);
  }

  /**
   * Each call asks the injector to inject again. Nothing here stops repeat injection of the same
   * LaunchActivity.
   */
  @Override
  public void inject(LaunchActivity activity) {
    launchActivityMembersInjector.injectMembers(activity);
  }

  /**
   * Wires SelectCountryCodeActivity from its own provider. This does not involve the Activity
   * cached for getActivity.
   */
  @Override
  public void inject(SelectCountryCodeActivity activity) {
    selectCountryCodeActivityMembersInjector.injectMembers(activity);
  }

  /**
   * Works only after initialize, which the private constructor guarantees, so any reachable
   * component can serve this call.
   */
  @Override
  public void inject(AssignmentListActivity activity) {
    assignmentListActivityMembersInjector.injectMembers(activity);
  }

  /**
   * Supplies the GroupBuyDetailPresenter wiring. It is separate from the GroupBuyManage pairing
   * even though the names look alike.
   */
  @Override
  public void inject(GroupBuyDetailActivity activity) {
    groupBuyDetailActivityMembersInjector.injectMembers(activity);
  }

  /**
   * Injects AttendClassActivity from attendClassPresenterProvider. The component keeps no state
   * between calls.
   */
  @Override
  public void inject(AttendClassActivity activity) {
    attendClassActivityMembersInjector.injectMembers(activity);
  }

  /**
   * GroupBuyManageActivity receives members backed by groupCoursePresenterProvider, the
   * cross-named pair set up in initialize.
   */
  @Override
  public void inject(GroupBuyManageActivity activity) {
    groupBuyManageActivityMembersInjector.injectMembers(activity);
  }

  /**
   * Routes to the net-diagnosis injector. Like the others, it returns nothing, and the activity is
   * changed in place.
   */
  @Override
  public void inject(NetDiagnosisActivity activity) {
    netDiagnosisActivityMembersInjector.injectMembers(activity);
  }

  /**
   * ShortVideoListActivity is filled from the ShortVideoPresenter provider.
   */
  @Override
  public void inject(ShortVideoListActivity activity) {
    shortVideoListActivityMembersInjector.injectMembers(activity);
  }

  /**
   * Delegates to the child-profile injector, whose presenter provider is independent of the one
   * behind EditProfileActivity.
   */
  @Override
  public void inject(EditChildProfileActivity activity) {
    editChildProfileActivityMembersInjector.injectMembers(activity);
  }

  /**
   * Address list and edit-address screens use two separate providers, so injecting one never
   * creates the other's presenter.
   */
  @Override
  public void inject(AddressListActivity activity) {
    addressListActivityMembersInjector.injectMembers(activity);
  }

  /**
   * Injects EditAddressActivity. A presenter object made for AddressListActivity is not reused
   * here.
   */
  @Override
  public void inject(EditAddressActivity activity) {
    editAddressActivityMembersInjector.injectMembers(activity);
  }

  /**
   * Delegates to orderConfirmationActivityMembersInjector. Each call reaches the unscoped provider
   * through the injector.
   */
  @Override
  public void inject(OrderConfirmationActivity activity) {
    orderConfirmationActivityMembersInjector.injectMembers(activity);
  }

  /**
   * Fills CourseDetailActivity. The presenter comes from an unscoped factory, so two detail
   * screens get separate presenter objects.
   */
  @Override
  public void inject(CourseDetailActivity activity) {
    courseDetailActivityMembersInjector.injectMembers(activity);
  }

  /**
   * Injects StudyPlanEditInterestLabelActivity through the injector whose create call initialize
   * wraps across lines.
   */
  @Override
  public void inject(StudyPlanEditInterestLabelActivity activity) {
    studyPlanEditInterestLabelActivityMembersInjector.injectMembers(activity);
  }

  /**
   * Delegates to the study-plan list injector. It does not share a presenter with the completed,
   * add-course or recommend-course study-plan screens.
   */
  @Override
  public void inject(StudyPlanListActivity activity) {
    studyPlanListActivityMembersInjector.injectMembers(activity);
  }

  /**
   * StudyPlanCompletedActivity gets members backed by its own provider, distinct from
   * StudyPlanListActivity's.
   */
  @Override
  public void inject(StudyPlanCompletedActivity activity) {
    studyPlanCompletedActivityMembersInjector.injectMembers(activity);
  }

  /**
   * Injects the login-guide course screen. It is wired separately from LoginActivity.
   */
  @Override
  public void inject(LoginGuideRecommendCourseActivity activity) {
    loginGuideRecommendCourseActivityMembersInjector.injectMembers(activity);
  }

  /**
   * Routes to loginActivityMembersInjector, which initialize built in a single statement.
   */
  @Override
  public void inject(LoginActivity activity) {
    loginActivityMembersInjector.injectMembers(activity);
  }

  /**
   * Fills VerificationCodeInputActivity. Nothing here carries data over from a LoginActivity
   * injected earlier.
   */
  @Override
  public void inject(VerificationCodeInputActivity activity) {
    verificationCodeInputActivityMembersInjector.injectMembers(activity);
  }

  /**
   * Delegates to the account-bind injector. The account-bind course list has its own pair.
   */
  @Override
  public void inject(AccountBindActivity activity) {
    accountBindActivityMembersInjector.injectMembers(activity);
  }

  /**
   * Injects AccountBindCourseListActivity from accountBindCourseListPresenterProvider, not from
   * the account-bind provider.
   */
  @Override
  public void inject(AccountBindCourseListActivity activity) {
    accountBindCourseListActivityMembersInjector.injectMembers(activity);
  }

  /**
   * Uses the recent-study injector. As with every overload, it only forwards to one field.
   */
  @Override
  public void inject(RecentStudyCourseListActivity activity) {
    recentStudyCourseListActivityMembersInjector.injectMembers(activity);
  }

  /**
   * Fills PrepareReceiveGiftActivity through its paired injector, assigned in initialize right
   * after its provider.
   */
  @Override
  public void inject(PrepareReceiveGiftActivity activity) {
    prepareReceiveGiftActivityMembersInjector.injectMembers(activity);
  }

  /**
   * Delegates to totalCourseActivityMembersInjector. The presenter type matches the activity name.
   */
  @Override
  public void inject(TotalCourseActivity activity) {
    totalCourseActivityMembersInjector.injectMembers(activity);
  }

  /**
   * Injects StudyPlanAddCourseListActivity. The provider it reads was built with a noOp members
   * injector, like all the others.
   */
  @Override
  public void inject(StudyPlanAddCourseListActivity activity) {
    studyPlanAddCourseListActivityMembersInjector.injectMembers(activity);
  }

  /**
   * Delegates to the recommend-course study-plan injector. It is independent of the login-guide
   * recommend screen despite the similar name.
   */
  @Override
  public void inject(StudyPlanRecommendCourseActivity activity) {
    studyPlanRecommendCourseActivityMembersInjector.injectMembers(activity);
  }

  /**
   * Fills TvPlayFeedbackActivity from its own unscoped provider.
   */
  @Override
  public void inject(TvPlayFeedbackActivity activity) {
    tvPlayFeedbackActivityMembersInjector.injectMembers(activity);
  }

  /**
   * Routes to the parents-center injector. The component does nothing else on this call.
   */
  @Override
  public void inject(ParentsCenterActivity activity) {
    parentsCenterActivityMembersInjector.injectMembers(activity);
  }

  /**
   * Injects AboutUsActivity. Repeating the call repeats the injection with a freshly provided
   * presenter.
   */
  @Override
  public void inject(AboutUsActivity activity) {
    aboutUsActivityMembersInjector.injectMembers(activity);
  }

  /**
   * Delegates to myCourseListActivityMembersInjector. It is separate from the recent-study and
   * total-course lists.
   */
  @Override
  public void inject(MyCourseListActivity activity) {
    myCourseListActivityMembersInjector.injectMembers(activity);
  }

  /**
   * Fills the audio lesson player screen through the injector whose provider create call is
   * wrapped across lines.
   */
  @Override
  public void inject(AudioLessonDetailPlayerActivity activity) {
    audioLessonDetailPlayerActivityMembersInjector.injectMembers(activity);
  }

  /**
   * Download course list, download lesson list, downloading list and course download each use
   * their own pair. This call touches only the first.
   */
  @Override
  public void inject(DownloadCourseListActivity activity) {
    downloadCourseListActivityMembersInjector.injectMembers(activity);
  }

  /**
   * Injects DownloadLessonListActivity. It shares no presenter with DownloadingLessonListActivity.
   */
  @Override
  public void inject(DownloadLessonListActivity activity) {
    downloadLessonListActivityMembersInjector.injectMembers(activity);
  }

  /**
   * Delegates to the downloading-lesson injector, built from
   * downloadingLessonListPresenterProvider.
   */
  @Override
  public void inject(DownloadingLessonListActivity activity) {
    downloadingLessonListActivityMembersInjector.injectMembers(activity);
  }

  /**
   * Last overload. It fills CourseDownloadActivity through the final pair initialize assigns.
   */
  @Override
  public void inject(CourseDownloadActivity activity) {
    courseDownloadActivityMembersInjector.injectMembers(activity);
  }

  /**
   * Collects the one module the component needs. The same builder can build more than once, and
   * each result has its own cached Activity.
   */
  public static final class Builder {
    /**
     * Null until activityModule is called. build reads it to decide whether to throw.
     */
    private ActivityModule activityModule;

    /**
     * Private, so builders come only from DaggerActivityComponent.builder().
     */
    private Builder() {}

    /**
     * Returns the ActivityComponent interface type. It fails at build time instead of letting
     * initialize pass a null module to the activity factory.
     */
    public ActivityComponent build() {
      if (activityModule == null) {
        // The message is the module's canonical name followed by " must be set", for example
        // com.zenrelin.ahaschool.di.module.ActivityModule must be set.
        throw new IllegalStateException(ActivityModule.class.getCanonicalName() + " must be set");
      }
      // initialize reads builder.activityModule once. Setting a new module on this builder
      // afterwards does not affect the component returned here.
      return new DaggerActivityComponent(this);
    }

    /**
     * Chainable setter. A second call replaces the first module, so the last one passed before
     * build is the one used.
     */
    public Builder activityModule(ActivityModule activityModule) {
      // checkNotNull throws NullPointerException on null, so a null never reaches the field.
      // build's own check therefore fires only when this setter was never called.
      this.activityModule = Preconditions.checkNotNull(activityModule);
      return this;
    }
  }
}
