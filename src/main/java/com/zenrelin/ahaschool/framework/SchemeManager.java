/*
 * Turns deep-link URIs into in-app navigation. handleSchemeUrl looks for a URI first in a saved
 * launch link. Failing that, it reads the incoming intent: data in the ahaschool scheme, any other
 * data string as push JSON, or a JSON string in an extra. It records a push-click event when the
 * URI carries a pt parameter. process reads t as the jump type and d, d2 and u as arguments and
 * opens the matching page; member-only targets go through a login check that sends guests to the
 * study tab. Unknown types and any exception land on the campuses tab of home.
 */
package com.zenrelin.ahaschool.framework;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.AhaschoolHost;
import com.zenrelin.ahaschool.db.SharedPreferenceManager;
import com.zenrelin.ahaschool.util.CommonPageExchange;
import com.zenrelin.ahaschool.util.ConfigInfoManager;
import com.zenrelin.ahaschool.util.EventAnalyticsUtil;
import com.zenrelin.ahaschool.util.LogUtil;

import org.json.JSONObject;

public class SchemeManager {
    public static void process(Context context, String url) {
        LogUtil.log("scheme链接：" + url);
        AhaschoolHost ahaschoolHost = new AhaschoolHost(context);
        try {
            // Throwing here when the course config is empty sends the jump to the campuses
            // fallback in the catch.
            if (ConfigInfoManager.getInstance().getCourseConfig().isEmpty()) {
                throw new RuntimeException("配置信息为空");
            }
            String type = "";
            String data1 = "";
            String data2 = "";
            String data3 = "";
            // Uri.parse does not return null for a non-null string; a null url throws and also
            // ends in the catch.
            Uri uri = Uri.parse(url);
            if (uri != null) {
                type = uri.getQueryParameter("t");
                data1 = uri.getQueryParameter("d");
                data2 = uri.getQueryParameter("d2");
                data3 = uri.getQueryParameter("u");
            }
            // A missing t gives null, and a switch on a null String throws NullPointerException,
            // so it is mapped to empty and reaches the default branch.
            if (type == null) {
                type = "";
            }
            //t为跳转类型，d、d2为参数，u为链接
            switch (type) {
                case "2":
                    CommonPageExchange.showWebView(ahaschoolHost, "", Uri.decode(data3));
                    break;
                case "3":
                    CommonPageExchange.goActionURLView(ahaschoolHost, Uri.decode(data3));
                    break;
                case "4":
                    // Here u is passed unchanged while d is decoded.
                    CommonPageExchange.toWechatMiniProgram(ahaschoolHost, data3, Uri.decode(data1));
                    break;
                case "100":
                    if (progressIsLoginThanJump(context)) {
                        // The utmTerm preference is cleared only before types 100, 101 and 104
                        // open their pages.
                        SharedPreferenceManager.clear(context.getApplicationContext(), "utmTerm");
                        CommonPageExchange.enterRoom(ahaschoolHost, data1, data2);
                    }
                    break;
                case "101":
                    SharedPreferenceManager.clear(context.getApplicationContext(), "utmTerm");
                    CommonPageExchange.goCourseDetailPage(ahaschoolHost, data1, null);
                    break;
                case "104":
                    if (progressIsLoginThanJump(context)) {
                        SharedPreferenceManager.clear(context.getApplicationContext(), "utmTerm");
                        CommonPageExchange.enterRoom(ahaschoolHost, data1, data2, data3, null, null);
                    }
                    break;
                case "105":
                    if (progressIsLoginThanJump(context)) {
                        CommonPageExchange.goCourseUpdateProgressPage(ahaschoolHost);
                    }
                    break;
                case "106":
                    if (progressIsLoginThanJump(context)) {
                        CommonPageExchange.goMyQAQuestionListPage(ahaschoolHost);
                    }
                    break;
                case "110":
                    if (progressIsLoginThanJump(context)) {
                        CommonPageExchange.goGroupBuyDetailPage(ahaschoolHost, data1);
                    }
                    break;
                case "111":
                    if (progressIsLoginThanJump(context)) {
                        CommonPageExchange.goGroupBuyManagePage(ahaschoolHost);
                    }
                    break;
                case "112":
                    if (progressIsLoginThanJump(context)) {
                        CommonPageExchange.goMyCoursePage(ahaschoolHost);
                    }
                    break;
                case "113":
                    CommonPageExchange.goStudyPlanAddCoursePage(ahaschoolHost, data1, null);
                    break;
                case "114":
                    CommonPageExchange.goShortVideoListPage(ahaschoolHost, null, data1);
                    break;
                case "115":
                    if (progressIsLoginThanJump(context)) {
                        CommonPageExchange.goAttendClassPage(ahaschoolHost, data1);
                    }
                    break;
                case "116":
                    CommonPageExchange.goHome(ahaschoolHost, R.id.home_bottom_navigation_study);
                    break;
                case "117":
                    CommonPageExchange.goHome(ahaschoolHost, R.id.home_bottom_navigation_personal);
                    break;
                case "118":
                    if (progressIsLoginThanJump(context)) {
                        CommonPageExchange.goMyTicketPage(ahaschoolHost);
                    }
                    break;
                case "119":
                    if (progressIsLoginThanJump(context)) {
                        CommonPageExchange.goAddressListPage(ahaschoolHost, false, -1);
                    }
                    break;
                case "120":
                    // A missing or non-numeric d makes parseInt throw, which lands on the campuses
                    // tab through the catch.
                    CommonPageExchange.goCourseSearchPage(ahaschoolHost, null, null, Integer.parseInt(data1));
                    break;
                case "121":
                    if (progressIsLoginThanJump(context)) {
                        CommonPageExchange.goEditProfile(ahaschoolHost);
                    }
                    break;
                case "122":
                    if (progressIsLoginThanJump(context)) {
                        CommonPageExchange.goEditChildProfilePage(ahaschoolHost, null, null);
                    }
                    break;
                case "123":
                    if (progressIsLoginThanJump(context)) {
                        CommonPageExchange.goStudyPlanPage(ahaschoolHost);
                    }
                    break;
                case "124":
                    if (progressIsLoginThanJump(context)) {
                        CommonPageExchange.goRecentStudyCourseListPage(ahaschoolHost);
                    }
                    break;
                case "125":
                    if (progressIsLoginThanJump(context)) {
                        CommonPageExchange.goMyCollectListPage(ahaschoolHost);
                    }
                    break;
                case "126":
                    // Types 126 to 128 pass a string tab key instead of a navigation item id.
                    CommonPageExchange.goHome(ahaschoolHost, "2");
                    break;
                case "127":
                    CommonPageExchange.goHome(ahaschoolHost, "3");
                    break;
                case "128":
                    CommonPageExchange.goHome(ahaschoolHost, "1");
                    break;
                case "129":
                    CommonPageExchange.toAudioLessonDetailPlayerPage(ahaschoolHost, data1, data2);
                    break;
                default:
                    // Unknown or empty types fall back to the campuses tab.
                    CommonPageExchange.goHome(ahaschoolHost, R.id.home_bottom_navigation_campuses);
                    break;
            }
        } catch (Exception e) {
            // Any error from parsing or from a page call is logged, and the campuses tab opens
            // instead.
            LogUtil.logError("scheme跳转", e);
            //主页-校区
            CommonPageExchange.goHome(ahaschoolHost, R.id.home_bottom_navigation_campuses);
        }
    }

    public static Uri handleSchemeUrl(Context context) {
        return handleSchemeUrl(context, null);
    }

    public static Uri handleSchemeUrl(Context context, Intent intent) {
        // A saved launch link wins over the intent and is returned on every call until
        // clearLaunchSchemeUrl removes it.
        String launchSchemeUrl = SharedPreferenceManager.getString(context, "launchSchemeUrl", "");
        Uri uri = null;
        if (!TextUtils.isEmpty(launchSchemeUrl)) {
            //GIO deeplink
            LogUtil.log("scheme GIO deepLink：" + launchSchemeUrl);
            uri = Uri.parse(launchSchemeUrl);
        } else if (intent != null) {
            String jpushSchemeUrlData = intent.getDataString();
            // Data in the app's own scheme is already a scheme URI and is parsed directly.
            if (TextUtils.equals(intent.getScheme(), "ahaschool")) {
                LogUtil.log("scheme推送：" + jpushSchemeUrlData);
                uri = Uri.parse(jpushSchemeUrlData);
            } else if (!TextUtils.isEmpty(jpushSchemeUrlData)) {
                LogUtil.log("scheme华为推送：" + jpushSchemeUrlData);
                uri = parseJpushCustomParams(context, jpushSchemeUrlData);
            } else if (intent.getExtras() != null) {
                // With no data string, the push JSON is read from the JMessageExtra extra; an
                // empty value leaves uri null.
                String oppoJsonString = intent.getExtras().getString("JMessageExtra");
                LogUtil.log("scheme oppo推送：" + oppoJsonString);
                if (!TextUtils.isEmpty(oppoJsonString)) {
                    uri = parseJpushCustomParams(context, oppoJsonString);
                }
            }
        }
        if (uri != null) {
            // The pt parameter is present only on push links, so the click event is recorded only
            // when it is non-empty.
            String pushType = uri.getQueryParameter("pt");
            if (!TextUtils.isEmpty(pushType)) {
                //点击推送事件
                EventAnalyticsUtil.onEventClickPush(context, pushType);
            }
        }
        return uri;
    }

    public static String generateSchemeUrl(String url) {
        return "ahaschool://app?" + url;
    }

    public static void saveLaunchSchemeUrl(Context context, String url) {
        SharedPreferenceManager.putString(context, "launchSchemeUrl",
                SchemeManager.generateSchemeUrl(url));
    }

    public static void clearLaunchSchemeUrl(Context context) {
        SharedPreferenceManager.clear(context, "launchSchemeUrl");
    }

    private static boolean progressIsLoginThanJump(Context context) {
        // Returns false after sending a guest to the home study tab, and the calling case then
        // skips its own page.
        if (LoginManager.isLogin()) {
            return true;
        } else {
            //如果没有登录，则跳到首页学习页
            CommonPageExchange.goHome(new AhaschoolHost(context), R.id.home_bottom_navigation_study);
            return false;
        }
    }

    /**
     * Expects msg_id, rom_type and n_extras keys, where n_extras is itself a JSON string holding a
     * url field.
     */
    private static Uri parseJpushCustomParams(Context context, String messageJson) {
        try {
            JSONObject jsonObject = new JSONObject(messageJson);
            String msgId = jsonObject.optString("msg_id");
            String romType = jsonObject.optString("rom_type");
            //上传推送打开事件
            JPushInterface.reportNotificationOpened(context, msgId, Byte.parseByte(romType));
            //解析scheme跳转链接
            JSONObject extrasJsonObject = new JSONObject(jsonObject.optString("n_extras"));
            // A missing url gives an empty string, which parses to an empty Uri rather than null.
            return Uri.parse(extrasJsonObject.optString("url"));
        } catch (Exception e) {
            LogUtil.logError("解析scheme", e);
        }
        return null;
    }
}
