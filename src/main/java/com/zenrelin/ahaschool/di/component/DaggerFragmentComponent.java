/*
 * Builds the object graph behind FragmentComponent: a Builder collects the required
 * FragmentModule, the private constructor runs initialize once, and initialize wires one presenter
 * provider and one members injector for each fragment type. Each inject method hands an existing
 * fragment to its injector, which draws a presenter from the matching provider and supplies it to
 * the fragment's injectable members. The only binding that comes from the module is the Activity.
 * It is wrapped in DoubleCheck, so one component instance returns the same Activity on every
 * getActivity call. All wiring state sits in fields that initialize sets once and that are only
 * read afterwards.
 */
package com.zenrelin.ahaschool.di.component;

import android.app.Activity;

import com.zenrelin.ahaschool.di.module.FragmentModule;
import com.zenrelin.ahaschool.di.module.FragmentModule_ProvideActivityFactory;
import com.zenrelin.ahaschool.presenter.CourseCategoryListPresenter;
import com.zenrelin.ahaschool.presenter.CourseCategoryListPresenter_Factory;
import com.zenrelin.ahaschool.presenter.CourseVideoSettingPresenter;
import com.zenrelin.ahaschool.presenter.CourseVideoSettingPresenter_Factory;
import com.zenrelin.ahaschool.presenter.HomeCampusesCuriousStarPresenter;
import com.zenrelin.ahaschool.presenter.HomeCampusesCuriousStarPresenter_Factory;
import com.zenrelin.ahaschool.presenter.HomeCampusesFeaturedCoursePresenter;
import com.zenrelin.ahaschool.presenter.HomeCampusesFeaturedCoursePresenter_Factory;
import com.zenrelin.ahaschool.presenter.HomeCampusesPresenter;
import com.zenrelin.ahaschool.presenter.HomeCampusesPresenter_Factory;
import com.zenrelin.ahaschool.presenter.HomeStudyPresenter;
import com.zenrelin.ahaschool.presenter.HomeStudyPresenter_Factory;
import com.zenrelin.ahaschool.presenter.LaunchAdPresenter;
import com.zenrelin.ahaschool.presenter.LaunchAdPresenter_Factory;
import com.zenrelin.ahaschool.presenter.MyCollectAudioListPresenter;
import com.zenrelin.ahaschool.presenter.MyCollectAudioListPresenter_Factory;
import com.zenrelin.ahaschool.presenter.MyCollectCourseListPresenter;
import com.zenrelin.ahaschool.presenter.MyCollectCourseListPresenter_Factory;
import com.zenrelin.ahaschool.presenter.MyTicketListPresenter;
import com.zenrelin.ahaschool.presenter.MyTicketListPresenter_Factory;
import com.zenrelin.ahaschool.presenter.PaymentPresenter;
import com.zenrelin.ahaschool.presenter.PaymentPresenter_Factory;
import com.zenrelin.ahaschool.presenter.QaQuestionDetailPresenter;
import com.zenrelin.ahaschool.presenter.QaQuestionDetailPresenter_Factory;
import com.zenrelin.ahaschool.presenter.QaQuestionListPresenter;
import com.zenrelin.ahaschool.presenter.QaQuestionListPresenter_Factory;
import com.zenrelin.ahaschool.presenter.SearchResultListPresenter;
import com.zenrelin.ahaschool.presenter.SearchResultListPresenter_Factory;
import com.zenrelin.ahaschool.presenter.SearchWordHistoryPresenter;
import com.zenrelin.ahaschool.presenter.SearchWordHistoryPresenter_Factory;
import com.zenrelin.ahaschool.presenter.SearchWordSuggestPresenter;
import com.zenrelin.ahaschool.presenter.SearchWordSuggestPresenter_Factory;
import com.zenrelin.ahaschool.presenter.ShortVideoCollectListPresenter;
import com.zenrelin.ahaschool.presenter.ShortVideoCollectListPresenter_Factory;
import com.zenrelin.ahaschool.presenter.ShortVideoListPresenter;
import com.zenrelin.ahaschool.presenter.ShortVideoListPresenter_Factory;
import com.zenrelin.ahaschool.presenter.WebPresenter;
import com.zenrelin.ahaschool.presenter.WebPresenter_Factory;
import com.zenrelin.ahaschool.view.fragment.CourseListFragment;
import com.zenrelin.ahaschool.view.fragment.CourseListFragment_MembersInjector;
import com.zenrelin.ahaschool.view.fragment.CourseVideoSettingFragment;
import com.zenrelin.ahaschool.view.fragment.CourseVideoSettingFragment_MembersInjector;
import com.zenrelin.ahaschool.view.fragment.HomeCampusesCuriousStarFragment;
import com.zenrelin.ahaschool.view.fragment.HomeCampusesCuriousStarFragment_MembersInjector;
import com.zenrelin.ahaschool.view.fragment.HomeCampusesFeaturedCourseFragment;
import com.zenrelin.ahaschool.view.fragment.HomeCampusesFeaturedCourseFragment_MembersInjector;
import com.zenrelin.ahaschool.view.fragment.HomeCampusesFragment;
import com.zenrelin.ahaschool.view.fragment.HomeCampusesFragment_MembersInjector;
import com.zenrelin.ahaschool.view.fragment.HomeStudyFragment;
import com.zenrelin.ahaschool.view.fragment.HomeStudyFragment_MembersInjector;
import com.zenrelin.ahaschool.view.fragment.LaunchAdFragment;
import com.zenrelin.ahaschool.view.fragment.LaunchAdFragment_MembersInjector;
import com.zenrelin.ahaschool.view.fragment.MyCollectAudioListFragment;
import com.zenrelin.ahaschool.view.fragment.MyCollectAudioListFragment_MembersInjector;
import com.zenrelin.ahaschool.view.fragment.MyCollectCourseListFragment;
import com.zenrelin.ahaschool.view.fragment.MyCollectCourseListFragment_MembersInjector;
import com.zenrelin.ahaschool.view.fragment.MyTicketListFragment;
import com.zenrelin.ahaschool.view.fragment.MyTicketListFragment_MembersInjector;
import com.zenrelin.ahaschool.view.fragment.PaymentFragment;
import com.zenrelin.ahaschool.view.fragment.PaymentFragment_MembersInjector;
import com.zenrelin.ahaschool.view.fragment.QaQuestionDetailFragment;
import com.zenrelin.ahaschool.view.fragment.QaQuestionDetailFragment_MembersInjector;
import com.zenrelin.ahaschool.view.fragment.QaQuestionListFragment;
import com.zenrelin.ahaschool.view.fragment.QaQuestionListFragment_MembersInjector;
import com.zenrelin.ahaschool.view.fragment.SearchResultListFragment;
import com.zenrelin.ahaschool.view.fragment.SearchResultListFragment_MembersInjector;
import com.zenrelin.ahaschool.view.fragment.SearchWordHistoryFragment;
import com.zenrelin.ahaschool.view.fragment.SearchWordHistoryFragment_MembersInjector;
import com.zenrelin.ahaschool.view.fragment.SearchWordSuggestFragment;
import com.zenrelin.ahaschool.view.fragment.SearchWordSuggestFragment_MembersInjector;
import com.zenrelin.ahaschool.view.fragment.ShortVideoCollectListFragment;
import com.zenrelin.ahaschool.view.fragment.ShortVideoCollectListFragment_MembersInjector;
import com.zenrelin.ahaschool.view.fragment.ShortVideoListFragment;
import com.zenrelin.ahaschool.view.fragment.ShortVideoListFragment_MembersInjector;
import com.zenrelin.ahaschool.view.web.WebFragment;
import com.zenrelin.ahaschool.view.web.WebFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Final, and constructible only through Builder, so every instance has passed the FragmentModule
 * null check before initialize runs.
 */
public final class DaggerFragmentComponent implements FragmentComponent {
  /**
   * Memoizing provider for the Activity taken from FragmentModule; only getActivity reads it,
   * since no presenter factory here is given it.
   */
  private Provider<Activity> provideActivityProvider;

  /**
   * Unscoped: it is created straight from its factory without DoubleCheck, so this component
   * caches no presenter instance of its own; the same holds for every presenter provider field
   * below.
   */
  private Provider<QaQuestionDetailPresenter> qaQuestionDetailPresenterProvider;

  /**
   * Holds qaQuestionDetailPresenterProvider, so it has to be built after that field is set; each
   * fragment injector below pairs in the same way with the provider field declared just before it.
   */
  private MembersInjector<QaQuestionDetailFragment> qaQuestionDetailFragmentMembersInjector;

  private Provider<QaQuestionListPresenter> qaQuestionListPresenterProvider;

  private MembersInjector<QaQuestionListFragment> qaQuestionListFragmentMembersInjector;

  private Provider<MyTicketListPresenter> myTicketListPresenterProvider;

  private MembersInjector<MyTicketListFragment> myTicketListFragmentMembersInjector;

  private Provider<HomeCampusesFeaturedCoursePresenter>
      homeCampusesFeaturedCoursePresenterProvider;

  private MembersInjector<HomeCampusesFeaturedCourseFragment>
      homeCampusesFeaturedCourseFragmentMembersInjector;

  private Provider<HomeStudyPresenter> homeStudyPresenterProvider;

  private MembersInjector<HomeStudyFragment> homeStudyFragmentMembersInjector;

  private Provider<CourseCategoryListPresenter> courseCategoryListPresenterProvider;

  /**
   * Pairs with courseCategoryListPresenterProvider, so CourseListFragment is fed a
   * CourseCategoryListPresenter rather than a presenter named after the fragment.
   */
  private MembersInjector<CourseListFragment> courseListFragmentMembersInjector;

  private Provider<ShortVideoListPresenter> shortVideoListPresenterProvider;

  private MembersInjector<ShortVideoListFragment> shortVideoListFragmentMembersInjector;

  private Provider<ShortVideoCollectListPresenter> shortVideoCollectListPresenterProvider;

  private MembersInjector<ShortVideoCollectListFragment>
      shortVideoCollectListFragmentMembersInjector;

  private Provider<PaymentPresenter> paymentPresenterProvider;

  private MembersInjector<PaymentFragment> paymentFragmentMembersInjector;

  private Provider<WebPresenter> webPresenterProvider;

  /**
   * WebFragment is the one fragment from the view.web package, but it is wired like the others,
   * with its own WebPresenter provider.
   */
  private MembersInjector<WebFragment> webFragmentMembersInjector;

  private Provider<SearchResultListPresenter> searchResultListPresenterProvider;

  private MembersInjector<SearchResultListFragment> searchResultListFragmentMembersInjector;

  private Provider<SearchWordHistoryPresenter> searchWordHistoryPresenterProvider;

  private MembersInjector<SearchWordHistoryFragment> searchWordHistoryFragmentMembersInjector;

  private Provider<SearchWordSuggestPresenter> searchWordSuggestPresenterProvider;

  private MembersInjector<SearchWordSuggestFragment> searchWordSuggestFragmentMembersInjector;

  private Provider<HomeCampusesCuriousStarPresenter> homeCampusesCuriousStarPresenterProvider;

  private MembersInjector<HomeCampusesCuriousStarFragment>
      homeCampusesCuriousStarFragmentMembersInjector;

  private Provider<HomeCampusesPresenter> homeCampusesPresenterProvider;

  private MembersInjector<HomeCampusesFragment> homeCampusesFragmentMembersInjector;

  private Provider<CourseVideoSettingPresenter> courseVideoSettingPresenterProvider;

  private MembersInjector<CourseVideoSettingFragment> courseVideoSettingFragmentMembersInjector;

  private Provider<MyCollectCourseListPresenter> myCollectCourseListPresenterProvider;

  private MembersInjector<MyCollectCourseListFragment> myCollectCourseListFragmentMembersInjector;

  private Provider<MyCollectAudioListPresenter> myCollectAudioListPresenterProvider;

  private MembersInjector<MyCollectAudioListFragment> myCollectAudioListFragmentMembersInjector;

  private Provider<LaunchAdPresenter> launchAdPresenterProvider;

  /**
   * Last field that initialize sets; after that call every field is non-null and none is
   * reassigned.
   */
  private MembersInjector<LaunchAdFragment> launchAdFragmentMembersInjector;

  /**
   * Private, so Builder.build is the only way in, and it guarantees builder.fragmentModule is
   * non-null when initialize reads it.
   */
  private DaggerFragmentComponent(Builder builder) {
    initialize(builder);
  }

  /**
   * Each call returns a fresh Builder; one builder can build several components, each with its own
   * cached Activity, because build creates a new component every time.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Unchecked warnings from the generic factory and injector calls are silenced for the whole
   * method. Order matters inside it: each injector is created from a provider field read at that
   * moment, so moving an injector statement above its provider statement would pass null into
   * create.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // The factory reads the module handed to the builder; DoubleCheck makes the first get call
    // into the module and caches the result, so later getActivity calls on this component return
    // that same Activity.
    this.provideActivityProvider =
        DoubleCheck.provider(
            FragmentModule_ProvideActivityFactory.create(builder.fragmentModule));
    // The no-op MembersInjector means nothing is injected into the presenter after its factory
    // constructs it; every presenter factory below receives the same kind of no-op injector.
    this.qaQuestionDetailPresenterProvider =
        QaQuestionDetailPresenter_Factory.create(MembersInjectors.<QaQuestionDetailPresenter>noOp());
    // Captures the provider object now, so later injections into a QaQuestionDetailFragment draw
    // their presenter from it.
    this.qaQuestionDetailFragmentMembersInjector =
        QaQuestionDetailFragment_MembersInjector.create(qaQuestionDetailPresenterProvider);
    this.qaQuestionListPresenterProvider =
        QaQuestionListPresenter_Factory.create(MembersInjectors.<QaQuestionListPresenter>noOp());
    this.qaQuestionListFragmentMembersInjector =
        QaQuestionListFragment_MembersInjector.create(qaQuestionListPresenterProvider);
    this.myTicketListPresenterProvider =
        MyTicketListPresenter_Factory.create(MembersInjectors.<MyTicketListPresenter>noOp());
    this.myTicketListFragmentMembersInjector =
        MyTicketListFragment_MembersInjector.create(myTicketListPresenterProvider);
    this.homeCampusesFeaturedCoursePresenterProvider =
        HomeCampusesFeaturedCoursePresenter_Factory.create(
            MembersInjectors.<HomeCampusesFeaturedCoursePresenter>noOp());
    this.homeCampusesFeaturedCourseFragmentMembersInjector =
        HomeCampusesFeaturedCourseFragment_MembersInjector.create(
            homeCampusesFeaturedCoursePresenterProvider);
    this.homeStudyPresenterProvider =
        HomeStudyPresenter_Factory.create(MembersInjectors.<HomeStudyPresenter>noOp());
    this.homeStudyFragmentMembersInjector =
        HomeStudyFragment_MembersInjector.create(homeStudyPresenterProvider);
    // Its provider feeds courseListFragmentMembersInjector in the next statement, not an injector
    // named after this presenter.
    this.courseCategoryListPresenterProvider =
        CourseCategoryListPresenter_Factory.create(
            MembersInjectors.<CourseCategoryListPresenter>noOp());
    this.courseListFragmentMembersInjector =
        CourseListFragment_MembersInjector.create(courseCategoryListPresenterProvider);
    this.shortVideoListPresenterProvider =
        ShortVideoListPresenter_Factory.create(MembersInjectors.<ShortVideoListPresenter>noOp());
    this.shortVideoListFragmentMembersInjector =
        ShortVideoListFragment_MembersInjector.create(shortVideoListPresenterProvider);
    this.shortVideoCollectListPresenterProvider =
        ShortVideoCollectListPresenter_Factory.create(
            MembersInjectors.<ShortVideoCollectListPresenter>noOp());
    this.shortVideoCollectListFragmentMembersInjector =
        ShortVideoCollectListFragment_MembersInjector.create(shortVideoCollectListPresenterProvider);
    this.paymentPresenterProvider =
        PaymentPresenter_Factory.create(MembersInjectors.<PaymentPresenter>noOp());
    this.paymentFragmentMembersInjector =
        PaymentFragment_MembersInjector.create(paymentPresenterProvider);
    // Same provider-then-injector order as above: webFragmentMembersInjector on the next line
    // reads this field, so the two lines cannot swap.
    this.webPresenterProvider = WebPresenter_Factory.create(MembersInjectors.<WebPresenter>noOp());
    this.webFragmentMembersInjector = WebFragment_MembersInjector.create(webPresenterProvider);
    this.searchResultListPresenterProvider =
        SearchResultListPresenter_Factory.create(
            MembersInjectors.<SearchResultListPresenter>noOp());
    this.searchResultListFragmentMembersInjector =
        SearchResultListFragment_MembersInjector.create(searchResultListPresenterProvider);
    this.searchWordHistoryPresenterProvider =
        SearchWordHistoryPresenter_Factory.create(
            MembersInjectors.<SearchWordHistoryPresenter>noOp());
    this.searchWordHistoryFragmentMembersInjector =
        SearchWordHistoryFragment_MembersInjector.create(searchWordHistoryPresenterProvider);
    this.searchWordSuggestPresenterProvider =
        SearchWordSuggestPresenter_Factory.create(
            MembersInjectors.<SearchWordSuggestPresenter>noOp());
    this.searchWordSuggestFragmentMembersInjector =
        SearchWordSuggestFragment_MembersInjector.create(searchWordSuggestPresenterProvider);
    this.homeCampusesCuriousStarPresenterProvider =
        HomeCampusesCuriousStarPresenter_Factory.create(
            MembersInjectors.<HomeCampusesCuriousStarPresenter>noOp());
    this.homeCampusesCuriousStarFragmentMembersInjector =
        HomeCampusesCuriousStarFragment_MembersInjector.create(
            homeCampusesCuriousStarPresenterProvider);
    this.homeCampusesPresenterProvider =
        HomeCampusesPresenter_Factory.create(MembersInjectors.<HomeCampusesPresenter>noOp());
    this.homeCampusesFragmentMembersInjector =
        HomeCampusesFragment_MembersInjector.create(homeCampusesPresenterProvider);
    this.courseVideoSettingPresenterProvider =
        CourseVideoSettingPresenter_Factory.create(
            MembersInjectors.<CourseVideoSettingPresenter>noOp());
    this.courseVideoSettingFragmentMembersInjector =
        CourseVideoSettingFragment_MembersInjector.create(courseVideoSettingPresenterProvider);
    this.myCollectCourseListPresenterProvider =
        MyCollectCourseListPresenter_Factory.create(
            MembersInjectors.<MyCollectCourseListPresenter>noOp());
    this.myCollectCourseListFragmentMembersInjector =
        MyCollectCourseListFragment_MembersInjector.create(myCollectCourseListPresenterProvider);
    this.myCollectAudioListPresenterProvider =
        MyCollectAudioListPresenter_Factory.create(
            MembersInjectors.<MyCollectAudioListPresenter>noOp());
    this.myCollectAudioListFragmentMembersInjector =
        MyCollectAudioListFragment_MembersInjector.create(myCollectAudioListPresenterProvider);
    this.launchAdPresenterProvider =
        LaunchAdPresenter_Factory.create(MembersInjectors.<LaunchAdPresenter>noOp());
    // Final assignment; no method reads a field before initialize has finished, since the
    // constructor is its only caller and returns only afterwards.
    this.launchAdFragmentMembersInjector =
        LaunchAdFragment_MembersInjector.create(launchAdPresenterProvider);
  }

  /**
   * Delegates to the DoubleCheck provider: the first call runs the FragmentModule provide method,
   * and later calls return the cached Activity for as long as this component lives.
   */
  @Override
  public Activity getActivity() {
    return provideActivityProvider.get();
  }

  /**
   * Fills the injectable members of a fragment the caller already created; the component never
   * builds fragments itself. A repeat call on the same fragment runs injection again through the
   * unscoped provider.
   */
  @Override
  public void inject(QaQuestionDetailFragment qaQuestionDetailFragment) {
    qaQuestionDetailFragmentMembersInjector.injectMembers(qaQuestionDetailFragment);
  }

  /**
   * The list fragment draws from qaQuestionListPresenterProvider, a separate provider of a
   * different presenter type than the detail fragment's.
   */
  @Override
  public void inject(QaQuestionListFragment qaQuestionListFragment) {
    qaQuestionListFragmentMembersInjector.injectMembers(qaQuestionListFragment);
  }

  /**
   * Delegates to the injector built from myTicketListPresenterProvider; no state is kept here
   * between calls.
   */
  @Override
  public void inject(MyTicketListFragment myTicketListFragment) {
    myTicketListFragmentMembersInjector.injectMembers(myTicketListFragment);
  }

  /**
   * One of two HomeCampuses child fragments injected here, each with its own presenter type; the
   * parent HomeCampusesFragment uses a third.
   */
  @Override
  public void inject(HomeCampusesFeaturedCourseFragment homeCampusesFeaturedCourseFragment) {
    homeCampusesFeaturedCourseFragmentMembersInjector.injectMembers(homeCampusesFeaturedCourseFragment);
  }

  /**
   * Delegates to homeStudyFragmentMembersInjector, which draws from homeStudyPresenterProvider.
   */
  @Override
  public void inject(HomeStudyFragment homeStudyFragment) {
    homeStudyFragmentMembersInjector.injectMembers(homeStudyFragment);
  }

  /**
   * CourseListFragment receives a CourseCategoryListPresenter, because its injector was created
   * from courseCategoryListPresenterProvider.
   */
  @Override
  public void inject(CourseListFragment courseListFragment) {
    courseListFragmentMembersInjector.injectMembers(courseListFragment);
  }

  /**
   * The short video list and its collected counterpart use distinct presenter types and distinct
   * providers.
   */
  @Override
  public void inject(ShortVideoListFragment shortVideoListFragment) {
    shortVideoListFragmentMembersInjector.injectMembers(shortVideoListFragment);
  }

  /**
   * Wired in initialize from shortVideoCollectListPresenterProvider.
   */
  @Override
  public void inject(ShortVideoCollectListFragment shortVideoCollectListFragment) {
    shortVideoCollectListFragmentMembersInjector.injectMembers(shortVideoCollectListFragment);
  }

  /**
   * Injection supplies only a presenter here, since this fragment's injector was given nothing but
   * paymentPresenterProvider.
   */
  @Override
  public void inject(PaymentFragment paymentFragment) {
    paymentFragmentMembersInjector.injectMembers(paymentFragment);
  }

  /**
   * Wired exactly like the list fragments, through webPresenterProvider, even though WebFragment
   * lives in a different package.
   */
  @Override
  public void inject(WebFragment webFragment) {
    webFragmentMembersInjector.injectMembers(webFragment);
  }

  /**
   * The three search fragments (result list, word history and word suggestions) each have their
   * own presenter type, and none shares a provider with another.
   */
  @Override
  public void inject(SearchResultListFragment searchResultListFragment) {
    searchResultListFragmentMembersInjector.injectMembers(searchResultListFragment);
  }

  /**
   * History and suggestion fragments are injected separately, so each call touches only its own
   * injector.
   */
  @Override
  public void inject(SearchWordHistoryFragment searchWordHistoryFragment) {
    searchWordHistoryFragmentMembersInjector.injectMembers(searchWordHistoryFragment);
  }

  /**
   * Draws from searchWordSuggestPresenterProvider.
   */
  @Override
  public void inject(SearchWordSuggestFragment searchWordSuggestFragment) {
    searchWordSuggestFragmentMembersInjector.injectMembers(searchWordSuggestFragment);
  }

  /**
   * This child fragment is injected independently of HomeCampusesFragment, so injecting the parent
   * does not reach it.
   */
  @Override
  public void inject(HomeCampusesCuriousStarFragment homeCampusesCuriousStarFragment) {
    homeCampusesCuriousStarFragmentMembersInjector.injectMembers(homeCampusesCuriousStarFragment);
  }

  /**
   * Injects only the parent HomeCampusesFragment; the featured course and curious star children
   * each need their own inject call.
   */
  @Override
  public void inject(HomeCampusesFragment homeCampusesFragment) {
    homeCampusesFragmentMembersInjector.injectMembers(homeCampusesFragment);
  }

  /**
   * No Activity reaches this fragment through injection, because its injector receives only
   * courseVideoSettingPresenterProvider.
   */
  @Override
  public void inject(CourseVideoSettingFragment courseVideoSettingFragment) {
    courseVideoSettingFragmentMembersInjector.injectMembers(courseVideoSettingFragment);
  }

  /**
   * Collected courses and collected audio are separate fragments with separate presenter
   * providers.
   */
  @Override
  public void inject(MyCollectCourseListFragment myCollectCourseListFragment) {
    myCollectCourseListFragmentMembersInjector.injectMembers(myCollectCourseListFragment);
  }

  /**
   * Draws from myCollectAudioListPresenterProvider.
   */
  @Override
  public void inject(MyCollectAudioListFragment myCollectAudioListFragment) {
    myCollectAudioListFragmentMembersInjector.injectMembers(myCollectAudioListFragment);
  }

  /**
   * Last inject overload; like every other one it relies on initialize having run, which the
   * private constructor ensures.
   */
  @Override
  public void inject(LaunchAdFragment launchAdFragment) {
    launchAdFragmentMembersInjector.injectMembers(launchAdFragment);
  }

  /**
   * Collects the one module this component needs; fragmentModule has to be called before build, or
   * build fails.
   */
  public static final class Builder {
    /**
     * Stays null until fragmentModule is called, and build checks it.
     */
    private FragmentModule fragmentModule;

    /**
     * Private, so instances come only from DaggerFragmentComponent.builder.
     */
    private Builder() {}

    /**
     * Fails fast with an IllegalStateException naming FragmentModule's canonical class name when
     * no module was supplied; otherwise it constructs a component that runs initialize with this
     * builder. It returns the interface type, so callers see only FragmentComponent methods.
     */
    public FragmentComponent build() {
      if (fragmentModule == null) {
        throw new IllegalStateException(FragmentModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerFragmentComponent(this);
    }

    /**
     * Rejects null at once through Preconditions.checkNotNull, which throws NullPointerException,
     * so a null module never reaches build. A second call replaces the earlier module, and the
     * method returns this for chaining.
     */
    public Builder fragmentModule(FragmentModule fragmentModule) {
      this.fragmentModule = Preconditions.checkNotNull(fragmentModule);
      return this;
    }
  }
}
