/*
 * Sets up the Dagger graph for activity-level injection. A single component instance is built from
 * ActivityModule. It fills the @Inject members of any screen that passes itself to the matching
 * inject overload, and it exposes the Activity binding to callers. Any binding marked
 * @ActivityScope is created once per component instance and shared by everything that instance
 * injects, so those objects live exactly as long as the component object. A new screen cannot use
 * field injection until an overload for its exact class is added here.
 */
package com.zenrelin.ahaschool.di.component;

import android.app.Activity;

import com.zenrelin.ahaschool.di.module.ActivityModule;
import com.zenrelin.ahaschool.di.scope.ActivityScope;
import com.zenrelin.ahaschool.view.activity.AboutUsActivity;
import com.zenrelin.ahaschool.view.activity.AccountBindActivity;
import com.zenrelin.ahaschool.view.activity.AccountBindCourseListActivity;
import com.zenrelin.ahaschool.view.activity.AddressListActivity;
import com.zenrelin.ahaschool.view.activity.AskQuestionActivity;
import com.zenrelin.ahaschool.view.activity.AssignmentListActivity;
import com.zenrelin.ahaschool.view.activity.AttendClassActivity;
import com.zenrelin.ahaschool.view.activity.AudioLessonDetailPlayerActivity;
import com.zenrelin.ahaschool.view.activity.CourseDetailActivity;
import com.zenrelin.ahaschool.view.activity.CourseDownloadActivity;
import com.zenrelin.ahaschool.view.activity.CourseUpdateProgressActivity;
import com.zenrelin.ahaschool.view.activity.CourseVideoPlayActivity;
import com.zenrelin.ahaschool.view.activity.DownloadCourseListActivity;
import com.zenrelin.ahaschool.view.activity.DownloadLessonListActivity;
import com.zenrelin.ahaschool.view.activity.DownloadingLessonListActivity;
import com.zenrelin.ahaschool.view.activity.EditAddressActivity;
import com.zenrelin.ahaschool.view.activity.EditChildProfileActivity;
import com.zenrelin.ahaschool.view.activity.EditProfileActivity;
import com.zenrelin.ahaschool.view.activity.GroupBuyDetailActivity;
import com.zenrelin.ahaschool.view.activity.GroupBuyManageActivity;
import com.zenrelin.ahaschool.view.activity.HomeActivity;
import com.zenrelin.ahaschool.view.activity.LaunchActivity;
import com.zenrelin.ahaschool.view.activity.LoginActivity;
import com.zenrelin.ahaschool.view.activity.LoginGuideRecommendCourseActivity;
import com.zenrelin.ahaschool.view.activity.MyCourseListActivity;
import com.zenrelin.ahaschool.view.activity.MyQaQuestionListActivity;
import com.zenrelin.ahaschool.view.activity.NetDiagnosisActivity;
import com.zenrelin.ahaschool.view.activity.OrderConfirmationActivity;
import com.zenrelin.ahaschool.view.activity.ParentsCenterActivity;
import com.zenrelin.ahaschool.view.activity.RecentStudyCourseListActivity;
import com.zenrelin.ahaschool.view.activity.PrepareReceiveGiftActivity;
import com.zenrelin.ahaschool.view.activity.TotalCourseActivity;
import com.zenrelin.ahaschool.view.activity.StudyPlanAddCourseListActivity;
import com.zenrelin.ahaschool.view.activity.SelectCountryCodeActivity;
import com.zenrelin.ahaschool.view.activity.ShortVideoListActivity;
import com.zenrelin.ahaschool.view.activity.StudyPlanCompletedActivity;
import com.zenrelin.ahaschool.view.activity.StudyPlanEditInterestLabelActivity;
import com.zenrelin.ahaschool.view.activity.StudyPlanListActivity;
import com.zenrelin.ahaschool.view.activity.StudyPlanRecommendCourseActivity;
import com.zenrelin.ahaschool.view.activity.TvPlayFeedbackActivity;
import com.zenrelin.ahaschool.view.activity.VerificationCodeInputActivity;

import dagger.Component;

/**
 * This scope must match the scope on any scoped binding that ActivityModule supplies, because
 * Dagger rejects a component that reaches a binding carrying a different scope annotation.
 */
@ActivityScope
@Component(modules = ActivityModule.class)
public interface ActivityComponent {
    /**
     * This is a provision method. No component dependencies are declared and Activity has no
     * injectable constructor, so the only possible source is ActivityModule, and callers get
     * whatever Activity that module provides.
     */
    Activity getActivity();

    void inject(AboutUsActivity activity);
    void inject(AccountBindActivity activity);
    void inject(AccountBindCourseListActivity activity);
    void inject(AddressListActivity activity);
    void inject(AskQuestionActivity activity);
    void inject(AssignmentListActivity activity);
    void inject(AttendClassActivity activity);
    void inject(AudioLessonDetailPlayerActivity activity);
    void inject(CourseDetailActivity activity);
    void inject(CourseDownloadActivity activity);
    void inject(CourseUpdateProgressActivity activity);
    void inject(CourseVideoPlayActivity activity);
    void inject(DownloadCourseListActivity activity);
    void inject(DownloadLessonListActivity activity);
    void inject(DownloadingLessonListActivity activity);
    void inject(EditAddressActivity activity);
    void inject(EditChildProfileActivity activity);
    void inject(EditProfileActivity activity);
    void inject(GroupBuyDetailActivity activity);
    void inject(GroupBuyManageActivity activity);
    void inject(HomeActivity activity);
    void inject(LaunchActivity activity);
    void inject(LoginActivity activity);
    void inject(LoginGuideRecommendCourseActivity activity);
    void inject(MyCourseListActivity activity);
    void inject(MyQaQuestionListActivity activity);
    void inject(NetDiagnosisActivity activity);
    void inject(OrderConfirmationActivity activity);
    void inject(ParentsCenterActivity activity);
    void inject(RecentStudyCourseListActivity activity);

    /**
     * The order and grouping of these overloads has no effect on injection, because each call is
     * matched to an overload purely by its argument type.
     */
    void inject(PrepareReceiveGiftActivity activity);

    void inject(TotalCourseActivity activity);

    void inject(StudyPlanAddCourseListActivity activity);
    void inject(SelectCountryCodeActivity activity);
    void inject(ShortVideoListActivity activity);
    void inject(StudyPlanCompletedActivity activity);
    void inject(StudyPlanEditInterestLabelActivity activity);
    void inject(StudyPlanListActivity activity);
    void inject(StudyPlanRecommendCourseActivity activity);
    void inject(TvPlayFeedbackActivity activity);
    /**
     * Removing an overload does not fail where the activity is declared; it fails at the
     * activity's inject call site, which then no longer compiles or silently binds to a supertype
     * overload.
     */
    void inject(VerificationCodeInputActivity activity);
}
