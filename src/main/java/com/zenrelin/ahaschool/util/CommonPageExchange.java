/*
 * Central navigation helper. Each static method builds an Intent for one destination and launches
 * it through the AhaschoolHost passed in: host.context builds the Intent, and the host's
 * startActivity or startActivityForResult fires it. Arguments for the app's own screens go into a
 * Bundle stored under the extra key argumentBundleExtra, so each receiving screen must unpack that
 * Bundle with the same arg keys written here. Many methods form overload chains in which the
 * shorter forms fill defaults (a home tab id, search tab 1, null ids or utmTerm) and then delegate
 * to the full form. A few launches leave the app: an external URL view, the system settings page
 * for this app, and the WeChat app or a mini program through the open SDK.
 */
package com.zenrelin.ahaschool.util;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.AhaschoolHost;
import com.zenrelin.ahaschool.business.bean.CourseBean;
import com.zenrelin.ahaschool.business.bean.CourseRoomBean;
import com.zenrelin.ahaschool.business.bean.ProductBean;
import com.zenrelin.ahaschool.business.bean.UserAddressBean;
import com.zenrelin.ahaschool.business.bean.VideoPointBean;
import com.zenrelin.ahaschool.db.SharedPreferenceManager;
import com.zenrelin.ahaschool.framework.ActivityStackManager;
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
import com.zenrelin.ahaschool.view.activity.CourseSearchActivity;
import com.zenrelin.ahaschool.view.activity.CourseUpdateProgressActivity;
import com.zenrelin.ahaschool.view.activity.CourseVideoPlayActivity;
import com.zenrelin.ahaschool.view.activity.DownloadCourseListActivity;
import com.zenrelin.ahaschool.view.activity.DownloadLessonListActivity;
import com.zenrelin.ahaschool.view.activity.DownloadSelectPathActivity;
import com.zenrelin.ahaschool.view.activity.DownloadingLessonListActivity;
import com.zenrelin.ahaschool.view.activity.EditAddressActivity;
import com.zenrelin.ahaschool.view.activity.EditChildProfileActivity;
import com.zenrelin.ahaschool.view.activity.EditProfileActivity;
import com.zenrelin.ahaschool.view.activity.FirstGuideActivity;
import com.zenrelin.ahaschool.view.activity.GroupBuyDetailActivity;
import com.zenrelin.ahaschool.view.activity.GroupBuyManageActivity;
import com.zenrelin.ahaschool.view.activity.HomeActivity;
import com.zenrelin.ahaschool.view.activity.LoginActivity;
import com.zenrelin.ahaschool.view.activity.LoginGuideEditChildInfoActivity;
import com.zenrelin.ahaschool.view.activity.LoginGuideRecommendCourseActivity;
import com.zenrelin.ahaschool.view.activity.MyCollectListActivity;
import com.zenrelin.ahaschool.view.activity.MyCourseListActivity;
import com.zenrelin.ahaschool.view.activity.MyQaQuestionListActivity;
import com.zenrelin.ahaschool.view.activity.MyTicketActivity;
import com.zenrelin.ahaschool.view.activity.NetDiagnosisActivity;
import com.zenrelin.ahaschool.view.activity.OrderConfirmationActivity;
import com.zenrelin.ahaschool.view.activity.ParentsCenterActivity;
import com.zenrelin.ahaschool.view.activity.RecentStudyCourseListActivity;
import com.zenrelin.ahaschool.view.activity.SelectCountryCodeActivity;
import com.zenrelin.ahaschool.view.activity.ShortVideoCollectActivity;
import com.zenrelin.ahaschool.view.activity.ShortVideoListActivity;
import com.zenrelin.ahaschool.view.activity.StudyPlanAddCourseListActivity;
import com.zenrelin.ahaschool.view.activity.StudyPlanCompletedActivity;
import com.zenrelin.ahaschool.view.activity.StudyPlanEditChildInfoActivity;
import com.zenrelin.ahaschool.view.activity.StudyPlanEditInterestLabelActivity;
import com.zenrelin.ahaschool.view.activity.StudyPlanListActivity;
import com.zenrelin.ahaschool.view.activity.StudyPlanRecommendCourseActivity;
import com.zenrelin.ahaschool.view.activity.TvPlayDeviceListActivity;
import com.zenrelin.ahaschool.view.activity.TvPlayFeedbackActivity;
import com.zenrelin.ahaschool.view.activity.VerificationCodeInputActivity;
import com.zenrelin.ahaschool.view.web.CourseBookingWebActivity;
import com.zenrelin.ahaschool.view.web.CustomerServiceWebActivity;
import com.zenrelin.ahaschool.view.web.WebActivity;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;

/**
 * Holds no fields and only static launchers, so callers need no instance or setup. The host
 * argument carries everything a launch uses: the context, the activity and fragment for
 * transitions, and the start methods.
 */
public class CommonPageExchange {

    /**
     * 新人默认的第一次init页面
     */
    public static void goFirstLoginGuide(@NonNull AhaschoolHost host) {
        host.startActivity(new Intent(host.context, FirstGuideActivity.class));
    }

    /**
     * Opens home on the campuses tab with no sub-tab and no data URI. Traced through the chain,
     * this call becomes goHome(host, R.id.home_bottom_navigation_campuses, null, null).
     */
    public static void goHome(@NonNull AhaschoolHost host) {
        goHome(host, R.id.home_bottom_navigation_campuses);
    }

    public static void goHome(@NonNull AhaschoolHost host, int checkedTabId) {
        goHome(host, checkedTabId, null, null);
    }

    /**
     * Keeps the bottom tab fixed on campuses and chooses only the campuses sub-tab. A bare null in
     * the second position matches only this String overload, because an int cannot be null.
     */
    public static void goHome(@NonNull AhaschoolHost host, String campusesCheckedTabId) {
        goHome(host, R.id.home_bottom_navigation_campuses, campusesCheckedTabId, null);
    }

    /**
     * The full form puts both tab ids into the argument Bundle and makes uri the Intent's data. A
     * null campusesCheckedTabId is still written with putString, so the receiver finds the key
     * present with a null value rather than missing.
     */
    public static void goHome(@NonNull AhaschoolHost host, int checkedTabId, String campusesCheckedTabId, Uri uri) {
        Intent intent = new Intent(host.context, HomeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("argCheckedTabId", checkedTabId);
        bundle.putString("argCampusesCheckedTabId", campusesCheckedTabId);
        intent.putExtra("argumentBundleExtra", bundle);
        intent.setData(uri);
        host.startActivity(intent);
    }

    public static void reLogin(@NonNull AhaschoolHost host) {
        // Finishes every activity the stack manager tracks before starting home, so the new home
        // screen is the only page left. No argument Bundle is attached, so HomeActivity gets none
        // of the tab extras that goHome sets.
        ActivityStackManager.getInstance().finishAllActivity();
        Intent intent = new Intent(host.context, HomeActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when starting from a context that is not an
        // activity, so this launch does not depend on the activities just finished.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        host.startActivity(intent);
    }

    /**
     * Opens LoginActivity with the entry code and a verify type of "1". goBindPhonePage opens the
     * same activity with "2" and no argLoginEntry, so the two callers differ only in those two
     * Bundle entries.
     */
    public static void goLoginPage(@NonNull AhaschoolHost host, int loginEntry, Integer requestCode) {
        Intent intent = new Intent(host.context, LoginActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("argLoginEntry", loginEntry);
        bundle.putString("argVerifyType", "1");
        intent.putExtra("argumentBundleExtra", bundle);
        // A null requestCode means a plain start. Any value, for example 100, starts the page for
        // a result that comes back to the host under that code.
        if (requestCode != null)
            host.startActivityForResult(intent, requestCode);
        else
            host.startActivity(intent);
    }

    public static void goBindPhonePage(@NonNull AhaschoolHost host) {
        Intent intent = new Intent(host.context, LoginActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("argVerifyType", "2");
        intent.putExtra("argumentBundleExtra", bundle);
        host.startActivity(intent);
    }

    /**
     * verifyType is passed through unchanged under argVerifyType, the same key name used for
     * LoginActivity. The requestCode rule matches goLoginPage.
     */
    public static void goVerificationCodeInput(@NonNull AhaschoolHost host, String phoneNum, String countryCode, String verifyType, Integer requestCode) {
        Intent intent = new Intent(host.context, VerificationCodeInputActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("argPhoneNum", phoneNum);
        bundle.putString("argCountryCode", countryCode);
        bundle.putString("argVerifyType", verifyType);
        intent.putExtra("argumentBundleExtra", bundle);
        if (requestCode != null) {
            host.startActivityForResult(intent, requestCode);
        } else {
            host.startActivity(intent);
        }
    }

    public static void showAboutUs(@NonNull AhaschoolHost host) {
        host.startActivity(new Intent(host.context, AboutUsActivity.class));
    }

    public static void goEditProfile(@NonNull AhaschoolHost host) {
        host.startActivity(new Intent(host.context, EditProfileActivity.class));
    }

    public static void showWebView(@NonNull AhaschoolHost host, String title, String url) {
        Intent intent = new Intent(host.context, WebActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("argumentTitle", title);
        bundle.putString("argumentUrl", url);
        intent.putExtra("argumentBundleExtra", bundle);
        host.startActivity(intent);
    }

    /**
     * Writes the same title and URL keys as the other showWebView but always waits for a result,
     * so requestCode is a primitive int and cannot be left out.
     */
    public static void showWebView(@NonNull AhaschoolHost host, String title, String url, int requestCode) {
        Intent intent = new Intent(host.context, WebActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("argumentTitle", title);
        bundle.putString("argumentUrl", url);
        intent.putExtra("argumentBundleExtra", bundle);
        host.startActivityForResult(intent, requestCode);
    }

    public static void enterRoom(@NonNull AhaschoolHost host, String roomNo, String videoGroupId) {
        enterRoom(host, roomNo, videoGroupId, null, null, null);
    }

    public static void enterRoom(@NonNull AhaschoolHost host, String roomNo, String videoGroupId, String questionId, String utmTerm, Integer requestCode) {
        // Writes utmTerm to shared preferences under "utmTerm" through the application context
        // before building the Intent. The three-argument overload hands null to this write, so
        // every room launch touches the stored term, whatever value it carries.
        SharedPreferenceManager.putString(host.context.getApplicationContext(), "utmTerm", utmTerm);
        Intent intent = new Intent(host.context, CourseVideoPlayActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("argRoomNo", roomNo);
        bundle.putString("argVideoGroupId", videoGroupId);
        bundle.putString("argQuestionId", questionId);
        intent.putExtra("argumentBundleExtra", bundle);
        if (requestCode == null) {
            host.startActivity(intent);
        } else {
            host.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Delegates with a null utmTerm, and that null still reaches the preferences write in the full
     * overload.
     */
    public static void goCourseDetailPage(@NonNull AhaschoolHost host, String courseId, String productId) {
        goCourseDetailPage(host, courseId, productId, null);
    }

    /**
     * The term is stored in shared preferences rather than in the Bundle, so it is not among the
     * extras the detail page receives. goStudyPlanAddCoursePage does the opposite.
     */
    public static void goCourseDetailPage(@NonNull AhaschoolHost host, String courseId, String productId, String utmTerm) {
        SharedPreferenceManager.putString(host.context.getApplicationContext(), "utmTerm", utmTerm);
        Intent intent = new Intent(host.context, CourseDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("argCourseId", courseId);
        bundle.putString("argProductId", productId);
        intent.putExtra("argumentBundleExtra", bundle);
        host.startActivity(intent);
    }

    /**
     * videoPoints goes in as a Serializable ArrayList, so every VideoPointBean in it must be
     * serializable for the Intent to be parceled when the activity starts. The result returns
     * under requestCode.
     */
    public static void goAskQuestionPage(@NonNull AhaschoolHost host, String roomId, ArrayList<VideoPointBean> videoPoints, String videoGroupId, int requestCode) {
        Intent intent = new Intent(host.context, AskQuestionActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("argRoomId", roomId);
        bundle.putString("argVideoGroupId", videoGroupId);
        bundle.putSerializable("argVideoPoints", videoPoints);
        intent.putExtra("argumentBundleExtra", bundle);
        host.startActivityForResult(intent, requestCode);
    }

    public static void goCourseUpdateProgressPage(@NonNull AhaschoolHost host) {
        host.startActivity(new Intent(host.context, CourseUpdateProgressActivity.class));
    }

    public static void goMyQAQuestionListPage(@NonNull AhaschoolHost host) {
        host.startActivity(new Intent(host.context, MyQaQuestionListActivity.class));
    }

    /**
     * Hands the URL to whatever app handles ACTION_VIEW for it. resolveActivity with
     * MATCH_DEFAULT_ONLY first checks that a handler exists, so when none is installed the call
     * does nothing instead of throwing ActivityNotFoundException.
     */
    public static void goActionURLView(@NonNull AhaschoolHost host, String url){
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (host.context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
            host.startActivity(intent);
        }
    }

    /**
     * The room bean goes in with putSerializable next to the plain video URL string, both under
     * the shared argument Bundle.
     */
    public static void goNetDiagnosisPage(@NonNull AhaschoolHost host, CourseRoomBean roomBean, String videoUrl){
        Intent intent = new Intent(host.context, NetDiagnosisActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("argRoomBean", roomBean);
        bundle.putString("argVideoUrl", videoUrl);
        intent.putExtra("argumentBundleExtra", bundle);
        host.startActivity(intent);
    }

    /**
     * Always started for a result, with no arguments in the Intent.
     */
    public static void goSelectCountryCodePage(@NonNull AhaschoolHost host, int requestCode){
        host.startActivityForResult(new Intent(host.context, SelectCountryCodeActivity.class), requestCode);
        // overridePendingTransition only applies when it is called right after the start call,
        // which is why it follows directly. A host with no activity keeps the default animation.
        if(null != host.activity){
            host.activity.overridePendingTransition(R.anim.anim_translate_bottom_in_short, R.anim.anim_activity_stay);
        }
    }

    public static void goMyTicketPage(@NonNull AhaschoolHost host){
        host.startActivity(new Intent(host.context, MyTicketActivity.class));
    }

    /**
     * The package name is read from host.context at run time, so the system page that opens always
     * belongs to whatever package is running this code.
     */
    public static void toSystemAppSettingPage(@NonNull AhaschoolHost host){
        host.startActivity(new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + host.context.getPackageName())));//注意就是"package",不用改成自己的包名
    }

    /**
     * Builds a new IWXAPI on each call from the app id string resource, then asks the SDK to open
     * the mini program named by userName at path. The release type selects the published build
     * rather than a test or preview one. The return value of sendReq is dropped, so a failed
     * request goes unreported here.
     */
    public static void toWechatMiniProgram(@NonNull AhaschoolHost host, String userName, String path){
        IWXAPI wxapi = WXAPIFactory.createWXAPI(host.context, host.context.getString(R.string.wechat_app_id));
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        req.path = path;
        wxapi.sendReq(req);
    }

    /**
     * Writes videoGroupId under argVideoGroupId, the same key goAttendClassPage uses.
     */
    @Deprecated
    public static void goAssignmentListPage(@NonNull AhaschoolHost host, String videoGroupId) {
        Intent intent = new Intent(host.context, AssignmentListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("argVideoGroupId", videoGroupId);
        intent.putExtra("argumentBundleExtra", bundle);
        host.startActivity(intent);
    }

    public static void goGroupBuyDetailPage(@NonNull AhaschoolHost host, String groupBuyId){
        Intent intent = new Intent(host.context, GroupBuyDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("argGroupBuyId", groupBuyId);
        intent.putExtra("argumentBundleExtra", bundle);
        host.startActivity(intent);
    }

    /**
     * The id is stored with putSerializable. A String stored this way can still be read with
     * Bundle.getString, because both methods read the same map entry.
     */
    public static void goAttendClassPage(@NonNull AhaschoolHost host, String videoGroupId){
        Intent intent = new Intent(host.context, AttendClassActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("argVideoGroupId", videoGroupId);
        intent.putExtra("argumentBundleExtra", bundle);
        host.startActivity(intent);
    }

    public static void goGroupBuyManagePage(@NonNull AhaschoolHost host){
        host.startActivity(new Intent(host.context, GroupBuyManageActivity.class));
    }

    /**
     * Here utmTerm travels in the Bundle as argUtmTerm, not in shared preferences as it does for
     * course detail and room launches.
     */
    public static void goStudyPlanAddCoursePage(@NonNull AhaschoolHost host, String categoryId, String utmTerm){
        Intent intent = new Intent(host.context, StudyPlanAddCourseListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("argCategoryId", categoryId);
        bundle.putString("argUtmTerm", utmTerm);
        intent.putExtra("argumentBundleExtra", bundle);
        host.startActivity(intent);
    }

    public static void goMyCoursePage(@NonNull AhaschoolHost host){
        host.startActivity(new Intent(host.context, MyCourseListActivity.class));
    }

    public static void goShortVideoListPage(@NonNull AhaschoolHost host, Long serverTimestamp, String selectedVideoId){
        Intent intent = new Intent(host.context, ShortVideoListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("argSelectedVideoId", selectedVideoId);
        // The timestamp is optional: when it is null the key is left out, so the receiver finds no
        // argServerTimestamp at all. goShortVideoCollectListPage takes a primitive long and always
        // writes the key.
        if(null != serverTimestamp) {
            bundle.putLong("argServerTimestamp", serverTimestamp);
        }
        intent.putExtra("argumentBundleExtra", bundle);
        host.startActivity(intent);
    }

    public static void goEditChildProfilePage(@NonNull AhaschoolHost host, View view, String transitionName){
        Intent intent = new Intent(host.context, EditChildProfileActivity.class);
        // A shared-element transition needs both the view and its transition name. If either is
        // null, the page opens with a plain start instead.
        if (null != view && null != transitionName) {
            // The transition options and the launch both use host.activity, so this branch relies
            // on the host holding an activity.
            ActivityOptionsCompat activityOptionsCompat = ActivityOptionsCompat
                    .makeSceneTransitionAnimation(host.activity, view, transitionName);
            ActivityCompat.startActivity(host.activity, intent,
                    activityOptionsCompat.toBundle());
        }else{
            host.startActivity(intent);
        }
    }

    /**
     * Always started for a result. The flag goes in as argItemClickEnable, and the list page
     * answers under requestCode.
     */
    public static void goAddressListPage(@NonNull AhaschoolHost host, boolean itemClickEnable, int requestCode){
        Intent intent = new Intent(host.context, AddressListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("argItemClickEnable", itemClickEnable);
        intent.putExtra("argumentBundleExtra", bundle);
        host.startActivityForResult(intent, requestCode);
    }

    /**
     * The address bean is written whole as a Serializable. A null bean still creates the
     * argAddressBean key with a null value.
     */
    public static void goEditAddressPage(@NonNull AhaschoolHost host, UserAddressBean addressBean, int requestCode){
        Intent intent = new Intent(host.context, EditAddressActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("argAddressBean", addressBean);
        intent.putExtra("argumentBundleExtra", bundle);
        host.startActivityForResult(intent, requestCode);
    }

    /**
     * Takes no request code, so the confirmation page cannot report back to this caller through a
     * result. The product is serialized, and the buy type, title and cover go in as strings.
     */
    public static void goOrderConfirmationPage(@NonNull AhaschoolHost host, ProductBean product, String buyType, String videoGroupTitle, String videoGroupCoverPic){
        Intent intent = new Intent(host.context, OrderConfirmationActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("argProduct", product);
        bundle.putString("argBuyType", buyType);
        bundle.putString("argVideoGroupTitle", videoGroupTitle);
        bundle.putString("argVideoGroupCoverPic", videoGroupCoverPic);
        intent.putExtra("argumentBundleExtra", bundle);
        host.startActivity(intent);
    }

    public static void goWechatApp(AhaschoolHost host) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        // Targets the launcher activity of the package and class this ComponentName names, started
        // as a new task. The resolve check below turns the call into a no-op when that component
        // is absent from the device.
        ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(cmp);
        if (host.context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
            host.startActivity(intent);
        }
    }

    /**
     * Defaults the search page's tab argument to 1 and forwards view and transitionName unchanged.
     */
    public static void goCourseSearchPage(@NonNull AhaschoolHost host, View view, String transitionName){
        goCourseSearchPage(host, view, transitionName, 1);
    }

    public static void goCourseSearchPage(@NonNull AhaschoolHost host, View view, String transitionName, int selectTabId){
        Intent intent = new Intent(host.context, CourseSearchActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("argSelectTabId", selectTabId);
        intent.putExtra("argumentBundleExtra", bundle);
        if(null != view && null != transitionName) {
            ActivityOptionsCompat activityOptionsCompat = ActivityOptionsCompat
                    .makeSceneTransitionAnimation(host.activity, view, transitionName);
            // When the host holds a fragment, the fragment starts the page; otherwise
            // host.activity does. In both cases the transition options are built from
            // host.activity.
            if(null != host.fragment) {
                host.fragment.startActivity(intent, activityOptionsCompat.toBundle());
            }else{
                ActivityCompat.startActivity(host.activity, intent, activityOptionsCompat.toBundle());
            }
        }else{
            host.startActivity(intent);
        }
    }

    public static void goStudyPlanPage(AhaschoolHost host){
        host.startActivity(new Intent(host.context, StudyPlanListActivity.class));
    }

    public static void goStudyCompletedPage(AhaschoolHost host){
        host.startActivity(new Intent(host.context, StudyPlanCompletedActivity.class));
    }

    public static void goStudyPlanEditChildInfoPage(@NonNull AhaschoolHost host){
        host.startActivity(new Intent(host.context, StudyPlanEditChildInfoActivity.class));
    }

    public static void goStudyPlanEditInterestLabelPage(@NonNull AhaschoolHost host, int childGender, int childAge, String childBirth, View view, String transitionName, int requestCode){
        Intent intent = new Intent(host.context, StudyPlanEditInterestLabelActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("argChildAge", childAge);
        bundle.putInt("argChildGender", childGender);
        bundle.putString("argChildBirth", childBirth);
        intent.putExtra("argumentBundleExtra", bundle);
        // On the transition branch, ActivityCompat.startActivityForResult on host.activity
        // delivers the result to that activity's onActivityResult, not to any fragment. The plain
        // branch goes through the host's own startActivityForResult.
        if (null != view && null != transitionName) {
            ActivityOptionsCompat activityOptionsCompat = ActivityOptionsCompat
                    .makeSceneTransitionAnimation(host.activity, view, transitionName);
            ActivityCompat.startActivityForResult(host.activity, intent, requestCode,
                    activityOptionsCompat.toBundle());
        }else{
            host.startActivityForResult(intent, requestCode);
        }
    }

    public static void goLoginGuideEditChildInfoPage(@NonNull AhaschoolHost host){
        host.startActivity(new Intent(host.context, LoginGuideEditChildInfoActivity.class));
    }

    /**
     * Always started for a result, with no arguments attached.
     */
    public static void goLoginGuideRecommendCoursePage(@NonNull AhaschoolHost host, int requestCode){
        host.startActivityForResult(new Intent(host.context, LoginGuideRecommendCourseActivity.class), requestCode);
    }

    public static void goShortVideoCollectListPage(@NonNull AhaschoolHost host, long serverTimestamp){
        Intent intent = new Intent(host.context, ShortVideoCollectActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong("argServerTimestamp", serverTimestamp);
        intent.putExtra("argumentBundleExtra", bundle);
        host.startActivity(intent);
    }

    /**
     * Both keys go in as strings. A null requestCode means a plain start, following the same rule
     * as goLoginPage.
     */
    public static void goAccountBindPage(@NonNull AhaschoolHost host, String checkKey, String userCheckKey, Integer requestCode){
        Intent intent = new Intent(host.context, AccountBindActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("argCheckKey", checkKey);
        bundle.putString("argUserCheckKey", userCheckKey);
        intent.putExtra("argumentBundleExtra", bundle);
        if (requestCode != null) {
            host.startActivityForResult(intent, requestCode);
        } else {
            host.startActivity(intent);
        }
    }

    /**
     * Pairs the check key with an int user type. There is no result path here.
     */
    public static void goAccountBindCourseListPage(@NonNull AhaschoolHost host, String checkKey, int userType) {
        Intent intent = new Intent(host.context, AccountBindCourseListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("argCheckKey", checkKey);
        bundle.putInt("argUserType", userType);
        intent.putExtra("argumentBundleExtra", bundle);
        host.startActivity(intent);
    }

    public static void goMyCollectListPage(@NonNull AhaschoolHost host){
        host.startActivity(new Intent(host.context, MyCollectListActivity.class));
    }

    public static void goRecentStudyCourseListPage(@NonNull AhaschoolHost host) {
        host.startActivity(new Intent(host.context, RecentStudyCourseListActivity.class));
    }

    /**
     * Writes the same argumentTitle and argumentUrl keys as showWebView, so the same pair of
     * values can open either web page.
     */
    public static void showCourseBookingWebView(@NonNull AhaschoolHost host, String title, String url) {
        Intent intent = new Intent(host.context, CourseBookingWebActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("argumentUrl", url);
        bundle.putString("argumentTitle", title);
        intent.putExtra("argumentBundleExtra", bundle);
        host.startActivity(intent);
    }

    public static void showCustomerServiceWebView(@NonNull AhaschoolHost host, String title, String url) {
        Intent intent = new Intent(host.context, CustomerServiceWebActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("argumentUrl", url);
        bundle.putString("argumentTitle", title);
        intent.putExtra("argumentBundleExtra", bundle);
        host.startActivity(intent);
    }

    /**
     * Follows the same transition rule as goEditChildProfilePage, using host.activity. Only the
     * child gender goes into the Bundle.
     */
    public static void goStudyPlanRecommendListPage(@NonNull AhaschoolHost host, int childGender, View view, String transitionName){
        Intent intent = new Intent(host.context, StudyPlanRecommendCourseActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("argChildGender", childGender);
        intent.putExtra("argumentBundleExtra", bundle);
        if (null != view && null != transitionName) {
            ActivityOptionsCompat activityOptionsCompat = ActivityOptionsCompat
                    .makeSceneTransitionAnimation(host.activity, view, transitionName);
            ActivityCompat.startActivity(host.activity, intent,
                    activityOptionsCompat.toBundle());
        }else{
            host.startActivity(intent);
        }
    }
    /**
     * The parameters come videoUrl first, but the Bundle keys make their order irrelevant to the
     * receiver. goTvPlayFeedbackPage writes the same two keys.
     */
    public static void goTvPlayDeviceListPage(@NonNull AhaschoolHost host, String videoUrl, String roomNo) {
        Intent intent = new Intent(host.context, TvPlayDeviceListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("argRoomNo", roomNo);
        bundle.putString("argVideoUrl", videoUrl);
        intent.putExtra("argumentBundleExtra", bundle);
        host.startActivity(intent);
    }

    public static void goTvPlayFeedbackPage(@NonNull AhaschoolHost host, String videoUrl, String roomNo) {
        Intent intent = new Intent(host.context, TvPlayFeedbackActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("argRoomNo", roomNo);
        bundle.putString("argVideoUrl", videoUrl);
        intent.putExtra("argumentBundleExtra", bundle);
        host.startActivity(intent);
    }

    public static void goParentsCenterPage(@NonNull AhaschoolHost host) {
        host.startActivity(new Intent(host.context, ParentsCenterActivity.class));
    }

    /**
     * Reads the permission flag and the id from the bean, so the bean must be non-null as
     * annotated. The overload below chooses the page.
     */
    public static void handleGoCourseDetail(@NonNull AhaschoolHost host, @NonNull CourseBean bean) {
        handleGoCourseDetail(host, bean.hasPermission(), bean.id);
    }

    /**
     * The course id is passed where goAttendClassPage expects a video group id, so the attend page
     * receives it under argVideoGroupId. The no-permission branch goes through the three-argument
     * goCourseDetailPage, which hands null to the stored utmTerm write.
     */
    public static void handleGoCourseDetail(@NonNull AhaschoolHost host, boolean hasPermission, String courseId) {
        if (hasPermission) {
            CommonPageExchange.goAttendClassPage(host, courseId); // 有课程权限，进入上课页面
        } else {
            CommonPageExchange.goCourseDetailPage(host, courseId, null); // 无课程权限，进入购买页面
        }
    }

    public static void goDownloadCourseListPage(@NonNull AhaschoolHost host) {
        host.startActivity(new Intent(host.context, DownloadCourseListActivity.class));
    }

    /**
     * title is written under argumentTitle, the same key the web pages use for their title.
     */
    public static void goDownloadLessonListPage(@NonNull AhaschoolHost host, String courseId, String title) {
        Intent intent = new Intent(host.context, DownloadLessonListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("argCourseId", courseId);
        bundle.putString("argumentTitle", title);
        intent.putExtra("argumentBundleExtra", bundle);
        host.startActivity(intent);
    }

    public static void goDownloadingLessonListPage(@NonNull AhaschoolHost host) {
        host.startActivity(new Intent(host.context, DownloadingLessonListActivity.class));
    }

    public static void goDownloadSelectPathPage(@NonNull AhaschoolHost host) {
        host.startActivity(new Intent(host.context, DownloadSelectPathActivity.class));
    }

    /**
     * courseId is stored with putSerializable and can be read back with getString, as with
     * goAttendClassPage.
     */
    public static void goCourseDownloadPage(@NonNull AhaschoolHost host, String courseId){
        Intent intent = new Intent(host.context, CourseDownloadActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("argCourseId", courseId);
        intent.putExtra("argumentBundleExtra", bundle);
        host.startActivity(intent);
    }

    /**
     * Passes null for both ids. The full form still writes them, so the player finds both keys
     * present with null values.
     */
    public static void toAudioLessonDetailPlayerPage(AhaschoolHost host) {
        toAudioLessonDetailPlayerPage(host, null, null);
    }
    /**
     * Always a plain start. Audio course and lesson ids go under separate keys, and either may be
     * null.
     */
    public static void toAudioLessonDetailPlayerPage(AhaschoolHost host, String audioCourseId, String audioLessonId) {
        Intent intent = new Intent(host.context, AudioLessonDetailPlayerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("argAudioCourseId", audioCourseId);
        bundle.putString("argAudioLessonId", audioLessonId);
        intent.putExtra("argumentBundleExtra", bundle);
        host.startActivity(intent);
    }
}
