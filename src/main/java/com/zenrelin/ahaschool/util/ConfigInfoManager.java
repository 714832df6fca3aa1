/*
 * Process-wide holder of the course configuration. saveCourseConfigInfo writes it as JSON into the
 * meta table and caches it; getCourseConfig serves the cache, or parses the stored JSON on first
 * use. The getters each read one field of that configuration. Some substitute a built-in default
 * when the field is empty, and some pass the URL through StringUtil.replaceUrlQuery with a
 * parameter. Only save and load are synchronized on the instance, and every getter goes through
 * getCourseConfig.
 */
package com.zenrelin.ahaschool.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.business.bean.AgeCategoryBean;
import com.zenrelin.ahaschool.business.bean.CourseConfigBean;
import com.zenrelin.ahaschool.db.MetaTableManager;
import com.zenrelin.ahaschool.db.SharedPreferenceManager;
import com.zenrelin.ahaschool.framework.App;
import com.zenrelin.ahaschool.framework.UserInfoManager;

public class ConfigInfoManager {

    private static ConfigInfoManager instance;

    private CourseConfigBean courseConfigBean;

    private ConfigInfoManager(){
    }

    /**
     * Double-checked lazy creation: the outer test skips locking once the instance exists, and the
     * inner test stops two racing threads from each creating one.
     */
    public static ConfigInfoManager getInstance(){
        if (instance == null) {
            synchronized (ConfigInfoManager.class) {
                if (instance == null) {
                    instance = new ConfigInfoManager();
                }
            }
        }
        return instance;
    }

    public synchronized void saveCourseConfigInfo(CourseConfigBean courseConfigBean) {
        // The store is written before the cache, so a later cold start parses the same value this
        // call cached.
        MetaTableManager.update("meta_course_config5.4.1+", JSON.toJSONString(courseConfigBean));
        this.courseConfigBean = courseConfigBean;
    }

    public synchronized CourseConfigBean getCourseConfig() {
        // With nothing stored, a fresh empty CourseConfigBean is returned without being cached, so
        // the store is read again on each call until a config is saved.
        if (courseConfigBean == null) {
            String metaConfigString = MetaTableManager.getValueByKey("meta_course_config5.4.1+");
            if (TextUtils.isEmpty(metaConfigString)) {
                return new CourseConfigBean();
            }
            courseConfigBean = JSON.parseObject(metaConfigString, CourseConfigBean.class);
        }
        return courseConfigBean;
    }

    public String getCustomerServiceUrl() {
        String customerServiceUrl = getCourseConfig().customer_url;
        if (TextUtils.isEmpty(customerServiceUrl))
            customerServiceUrl = "https://www.sobot.com/chat/h5/index.html?sysNum=YOUR_SOBOT_SYS_NUM&source=2";
        // The signed-in user's id is passed as the partnerId query value.
        return StringUtil.replaceUrlQuery(customerServiceUrl, "partnerId", UserInfoManager.getInstance().getUserInfo().user_id);
    }

    public String getUserAgreementUrl() {
        String customerServiceUrl = getCourseConfig().customer_agreement_url;
        if (TextUtils.isEmpty(customerServiceUrl)) {
            customerServiceUrl = "https://n.edu-app.example/marketing/agreement";
        }
        return customerServiceUrl;
    }

    public String getPrivacyPolicy() {
        // There is no default here, so the result is null or empty whenever the config lacks this
        // field; the same holds for the other plain field getters.
        return getCourseConfig().privacy_policy_url;
    }

    public String getCouponIntroduceUrl() {
        String customerServiceUrl = getCourseConfig().coupon_introduce_url;
        if (TextUtils.isEmpty(customerServiceUrl)) {
            customerServiceUrl = "https://n.edu-app.example/app/couponIntroduce";
        }
        return customerServiceUrl;
    }

    public String getCookieDomain() {
        String cookieDomain = getCourseConfig().cookie_domain;
        if (TextUtils.isEmpty(cookieDomain)) {
            cookieDomain = ".edu-app-cn.example";
        }
        return cookieDomain;
    }

    public String getWebDomain() {
        String webDomain = getCourseConfig().web_domain;
        if (TextUtils.isEmpty(webDomain)) {
            webDomain = "https://n.edu-app-cn.example/";
        }
        return webDomain;
    }

    public String getPosterUrl() {
        String posterUrl = getCourseConfig().support_url;
        if (TextUtils.isEmpty(posterUrl)) {
            posterUrl = "http://support.edu-app.example";
        }
        return posterUrl;
    }

    public String getMyAccountUrl() {
        return getCourseConfig().user_home_url;
    }

    public String getWxStudyReportUrl() {
        return getCourseConfig().study_setting_url;
    }

    public String getWxTemplateId() {
        // An empty template_id in the config falls back to the id held in the app's string
        // resources.
        if (!TextUtils.isEmpty(getCourseConfig().template_id)) {
            return getCourseConfig().template_id;
        }
        return App.getInstance().getString(R.string.wechat_app_template_id);
    }

    public String getTvPlayHelpUrl() {
        // The path is appended directly, so the domain needs a trailing slash, as the built-in
        // default has.
        return getWebDomain() + "screen-cast";
    }

    public String getCouponUrl() {
        return getCourseConfig().coupon_url;
    }

    public String getMembershipAutoRenewUrl() {
        return getCourseConfig().auto_rewal_url;
    }

    public String getMembershipPrivilegeUrl() {
        return getCourseConfig().memberprivilege_url;
    }

    public String getMembershipSubscribeUrl() {
        return getCourseConfig().member_url;
    }

    public String getMembershipSubscribeUrl(String utmTerm) {
        // The single-argument form uses utm_term as the parameter name and the argument as its
        // value.
        return getMembershipSubscribeUrl("utm_term", utmTerm);
    }

    public String getMembershipSubscribeUrl(String utmTerm, String utmTermValue) {
        String membershipSubscribeUrl = getMembershipSubscribeUrl();
        // The URL is returned untouched when it or the parameter name is empty; an empty value is
        // still passed on.
        if (!TextUtils.isEmpty(membershipSubscribeUrl) && !TextUtils.isEmpty(utmTerm)) {
            return StringUtil.replaceUrlQuery(membershipSubscribeUrl, utmTerm, utmTermValue);
        }
        return membershipSubscribeUrl;
    }

    public String getBookingCourseUrl() {
        return getCourseConfig().booking_courses_url;
    }

    public String getMyCollectCourse() {
        return getCourseConfig().my_booking_course_url;
    }

    public String getPopularListUrl() {
        return getCourseConfig().study_course_rank_url;
    }

    public String getFeaturedListUrl() {
        return getCourseConfig().course_subject_url;
    }

    public String getDailyVideoPastUrl() {
        return getCourseConfig().daily_lesson_history_url;
    }

    public String getMembershipRechargeRecordUrl() {
        return getCourseConfig().member_trade_record_url;
    }

    public String getLockCourseUrl() {
        return getCourseConfig().lock_course_url;
    }

    public String getAudioStoryUrl() {
        return getCourseConfig().story_url;
    }

    public String getAudioStoryCourseUrl(String workId) {
        String url = getCourseConfig().forward_story_url;
        // Unlike the membership URL there is no empty check, so a missing forward_story_url goes
        // straight into replaceUrlQuery.
        url = StringUtil.replaceUrlQuery(url, "work_id", workId);
        return url;
    }

    public String getTalentEvaluateUrl() {
        return getCourseConfig().evaluation_url;
    }

    public String getCurrentAgeCategoryText() {
        // The selected age category id comes from shared preferences and is matched by id against
        // the config's age labels.
        String currentAgeCategoryId = SharedPreferenceManager.getString(App.getInstance().getApplicationContext(), "homeCampusesAgeCategoryId");
        if (!TextUtils.isEmpty(currentAgeCategoryId)) {
            for (AgeCategoryBean ageCategoryBean : getCourseConfig().getAgeLabelList(false)) {
                if (ObjectUtil.equals(ageCategoryBean.id, currentAgeCategoryId)) {
                    return ageCategoryBean.name;
                }
            }
        }
        // This text is returned when no category is stored or when none of the labels matches.
        return "无年龄";
    }

    public String getStarRankListUrl() {
        return getCourseConfig().rank_list_activity_url;
    }
}
