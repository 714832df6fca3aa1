package com.zenrelin.ahaschool.net;

import android.text.TextUtils;
import android.util.Base64;

import com.zenrelin.ahaschool.business.request.ScholarshipBean;
import com.zenrelin.ahaschool.db.SharedPreferenceManager;
import com.zenrelin.ahaschool.framework.App;
import com.zenrelin.ahaschool.framework.Build;
import com.zenrelin.ahaschool.framework.Constants;
import com.zenrelin.ahaschool.framework.UserInfoManager;
import com.zenrelin.ahaschool.util.LogUtil;
import com.zenrelin.ahaschool.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Values the app adds to its requests and links: the request header values (auth info, user
 * agent) and the tracking parameters of shared and opened links (utm_*, pp, pd, pk).
 */
public class XApi {

    /**
     * Value of the Authorization header: "Bearer " and the signed-in user's token, or "" when no
     * token is stored.
     */
    public static String getHeaderRequestAuthInfo() {
        String authToken = UserInfoManager.getInstance().getUserAuthToken();
        return TextUtils.isEmpty(authToken) ? "" : "Bearer " + authToken;
    }

    /**
     * The app's own User-Agent: app and version, system and device, then channel and app type,
     * e.g. "Ahaschool/5.3.0 (Android 10; Pixel 3) channel/huawei app_type/3".
     */
    public static String getHeaderRequestUserAgent() {
        return "Ahaschool/" + App.getInstance().getAppVersionNameNoSuffix()
                + " (Android " + android.os.Build.VERSION.RELEASE + "; " + android.os.Build.MODEL + ")"
                + " channel/" + Build.getPublishChannel()
                + " app_type/" + getAppType();
    }

    public static String getAppType() {
        return Build.getAppType();
    }

    /**
     * The utm term of the page the user is on, stored by CommonPageExchange when a course page is
     * opened; passed on so the next page keeps it.
     */
    public static String generateUtmTerm() {
        return SharedPreferenceManager.getString(App.getInstance().getApplicationContext(), Constants.SharedPreferenceKey.UTM_TERM);
    }

    /**
     * Links made in the app come from the Android app.
     */
    public static String generateUtmSource() {
        return "app_android";
    }

    /**
     * The campaign is the app release that made the link, e.g. "app_v5.3.0".
     */
    public static String generateUtmCampaign() {
        return "app_v" + App.getInstance().getAppVersionNameNoSuffix();
    }

    /**
     * A fresh id for each share: the time it was made, in milliseconds.
     */
    public static String generatePD() {
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * A unique id for one share event.
     */
    public static String generateGuniqid() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * The sharer's user id in Base64; decoding it gives the id back.
     */
    public static String generatePK(String userId) {
        if (userId == null) {
            return "";
        }
        return Base64.encodeToString(userId.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /**
     * The distribution parameters of a shared product link, as URL-safe Base64 of a JSON object
     * with the same names as the poster request.
     */
    public static String generatePP(String productId, String userId, String isPoster, String groupbuyId, String openGroup, String posterId) {
        JSONObject pp = new JSONObject();
        try {
            pp.put("productId", productId);
            pp.put("userId", userId);
            pp.put("isPoster", isPoster);
            pp.put("groupbuyId", groupbuyId);
            pp.put("openGroup", openGroup);
            pp.put("posterId", posterId);
        } catch (JSONException e) {
            LogUtil.logError("generatePP", e);
        }
        return Base64.encodeToString(pp.toString().getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
    }

    /**
     * The product link with the share's tracking values set as query parameters.
     */
    public static String formatScholarshipUrl(String url, ScholarshipBean scholarshipBean) {
        if (TextUtils.isEmpty(url) || scholarshipBean == null) {
            return url;
        }
        url = StringUtil.replaceUrlQuery(url, Constants.Utm.UTM_SOURCE, scholarshipBean.utmSource);
        url = StringUtil.replaceUrlQuery(url, Constants.Utm.UTM_MEDIUM, scholarshipBean.utmMedium);
        url = StringUtil.replaceUrlQuery(url, Constants.Utm.UTM_CAMPAIGN, scholarshipBean.utmCampaign);
        url = StringUtil.replaceUrlQuery(url, Constants.Utm.PP, scholarshipBean.pp);
        url = StringUtil.replaceUrlQuery(url, Constants.Utm.PD, scholarshipBean.pd);
        return url;
    }

    /**
     * A link opened in the app, tagged with the app as source and the given medium (e.g.
     * "banner").
     */
    public static String generateUrlWithUtm(String url, String utmMedium) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        url = StringUtil.replaceUrlQuery(url, Constants.Utm.UTM_SOURCE, generateUtmSource());
        url = StringUtil.replaceUrlQuery(url, Constants.Utm.UTM_MEDIUM, utmMedium);
        url = StringUtil.replaceUrlQuery(url, Constants.Utm.UTM_CAMPAIGN, generateUtmCampaign());
        return url;
    }
}
