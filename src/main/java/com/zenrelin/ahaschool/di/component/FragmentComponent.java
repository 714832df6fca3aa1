/*
 * Lists what a fragment-scoped component offers: the Activity supplied by FragmentModule, and one
 * inject overload for each fragment type that receives a presenter. DaggerFragmentComponent
 * implements it and wires each overload to its own members injector. A component has to be built
 * with a FragmentModule before any of these methods is called.
 */
package com.zenrelin.ahaschool.di.component;

import android.app.Activity;

import com.zenrelin.ahaschool.di.module.FragmentModule;
import com.zenrelin.ahaschool.di.scope.FragmentScope;
import com.zenrelin.ahaschool.view.fragment.CourseListFragment;
import com.zenrelin.ahaschool.view.fragment.CourseVideoSettingFragment;
import com.zenrelin.ahaschool.view.fragment.HomeCampusesCuriousStarFragment;
import com.zenrelin.ahaschool.view.fragment.HomeCampusesFeaturedCourseFragment;
import com.zenrelin.ahaschool.view.fragment.HomeCampusesFragment;
import com.zenrelin.ahaschool.view.fragment.HomeStudyFragment;
import com.zenrelin.ahaschool.view.fragment.LaunchAdFragment;
import com.zenrelin.ahaschool.view.fragment.MyCollectAudioListFragment;
import com.zenrelin.ahaschool.view.fragment.MyCollectCourseListFragment;
import com.zenrelin.ahaschool.view.fragment.MyTicketListFragment;
import com.zenrelin.ahaschool.view.fragment.PaymentFragment;
import com.zenrelin.ahaschool.view.fragment.QaQuestionDetailFragment;
import com.zenrelin.ahaschool.view.fragment.QaQuestionListFragment;
import com.zenrelin.ahaschool.view.fragment.SearchResultListFragment;
import com.zenrelin.ahaschool.view.fragment.SearchWordHistoryFragment;
import com.zenrelin.ahaschool.view.fragment.SearchWordSuggestFragment;
import com.zenrelin.ahaschool.view.fragment.ShortVideoCollectListFragment;
import com.zenrelin.ahaschool.view.fragment.ShortVideoListFragment;
import com.zenrelin.ahaschool.view.web.WebFragment;

import dagger.Component;

/**
 * FragmentScope ties scoped bindings to one component instance, which is why
 * DaggerFragmentComponent caches the Activity with DoubleCheck while leaving presenters uncached.
 */
@FragmentScope
@Component(
    modules = {
        FragmentModule.class
    }
)
public interface FragmentComponent {
  // Returns the Activity from FragmentModule; every call on one component returns the same
  // instance.
  Activity getActivity();

  // Overloads are chosen by the argument's compile-time type, so a fragment held in a supertype
  // variable matches none of them and will not compile.
  void inject(QaQuestionDetailFragment qaQuestionDetailFragment);

  void inject(QaQuestionListFragment qaQuestionListFragment);

  void inject(MyTicketListFragment myTicketListFragment);

  void inject(HomeCampusesFeaturedCourseFragment homeCampusesFeaturedCourseFragment);

  void inject(HomeStudyFragment homeStudyFragment);

  // The implementation supplies this fragment with a CourseCategoryListPresenter.
  void inject(CourseListFragment courseListFragment);

  void inject(ShortVideoListFragment shortVideoListFragment);

  void inject(ShortVideoCollectListFragment shortVideoCollectListFragment);

  void inject(PaymentFragment paymentFragment);

  // The only overload taking a fragment from the view.web package.
  void inject(WebFragment webFragment);

  void inject(SearchResultListFragment searchResultListFragment);

  void inject(SearchWordHistoryFragment searchWordHistoryFragment);

  void inject(SearchWordSuggestFragment searchWordSuggestFragment);

  void inject(HomeCampusesCuriousStarFragment homeCampusesCuriousStarFragment);

  void inject(HomeCampusesFragment homeCampusesFragment);

  void inject(CourseVideoSettingFragment courseVideoSettingFragment);

  void inject(MyCollectCourseListFragment myCollectCourseListFragment);

  void inject(MyCollectAudioListFragment myCollectAudioListFragment);

  // Each overload here has a matching injector field in DaggerFragmentComponent, so adding an
  // overload means adding an injector there as well.
  void inject(LaunchAdFragment launchAdFragment);
}
