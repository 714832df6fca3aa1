/*
 * Holds the app's shared fixed values, grouped into nested static classes: server addresses,
 * deep-link type codes, login codes, database and preference key names, tracking parameter names,
 * and payment, account and media codes. Nearly everything is final. The exceptions are HOST_HTTP,
 * SECRET_KEY and HOST_UPLOAD in Host, which are mutable public static fields and therefore global
 * state other code can change. Codes come as Strings in most groups and as numbers in a few, so a
 * caller must compare using the same type the group declares.
 */
package com.zenrelin.ahaschool.framework;

public class Constants {

    /**
     * The default age lies within the upper bound USER_CHILD_MAX_AGE that follows.
     */
    public static final int USER_CHILD_DEFAULT_AGE = 8;
    public static final int USER_CHILD_MAX_AGE = 18;
    public static final long MIN_VALID_PLAYED_DURATION = 1000;
    public static final int DEFAULT_LIMIT = 10;
    /**
     * Stored as a String of digits with no leading plus sign.
     */
    public static final String DEFAULT_COUNTRY_CODE = "86";

    public static final class Host {
        /**
         * HOST_HTTP and SECRET_KEY are not final, so any code can replace them at runtime.
         * HOST_HTTP starts with the same value as PREDEFINED_HOST_HTTP_DEV below.
         */
        public static String HOST_HTTP = "https://api-dev.d.app-two.example/";
        public static String SECRET_KEY = "";
        /**
         * The picture upload host ("host:port"), reassigned at runtime like HOST_HTTP. Null uploads
         * to Qiniu's zone0 over https; set, uploads go to this host over http.
         */
        public static String HOST_UPLOAD = null;
        public static final String WEB_DOMAIN = "https://n.app-one.example/";
        /**
         * The PREDEFINED_HOST_HTTP_* values are fixed choices, each a full base address ending in
         * a slash, the same form HOST_HTTP has.
         */
        public static final String PREDEFINED_HOST_HTTP_DEV = "https://api-dev.d.app-two.example/";
        public static final String PREDEFINED_HOST_HTTP_TEST1 = "https://api-test.d.app-two.example/";
        public static final String PREDEFINED_HOST_HTTP_TEST2 = "https://api-test2.d.app-two.example/";
        public static final String PREDEFINED_HOST_HTTP_TEST4 = "https://api-test4.d.app-two.example/";
        public static final String PREDEFINED_HOST_HTTP_TEST5 = "https://api-test5.d.app-two.example/";
        public static final String PREDEFINED_HOST_HTTP_UAT = "https://mobileapibeta.app-one.example/";
        public static final String PREDEFINED_HOST_HTTP_PRODUCT = "https://mobileapi.app-one.example/";
        public static final String COUPON_INTRODUCTION_URL = "https://n.app-two.example/app/couponIntroduce";
        public static final String CUSTOMER_SERVICE_URL = "https://www.sobot.com/chat/h5/index.html?sysNum=YOUR_SOBOT_SYS_NUM&source=2";
        public static final String COOKIE_DOMAIN = ".app-one.example";
        public static final String POSTER_PREFIX_URL = "http://support.app-two.example";
        public static final String USER_AGREEMENT_URL = "https://n.app-two.example/marketing/agreement";
        /**
         * Unlike the other Host values, this is a relative path with no scheme or host, so it only
         * works once joined to a base address.
         */
        public static final String SENSORS_DATA_SERVER_URL = "v3/logs/create";
    }

    /**
     * Type codes are Strings, so matching is by string equality: "101" equals TYPE_COURSE_DETAIL,
     * while the int 101 does not. The single-digit codes and the 100-series codes are separate
     * sets with gaps, for example no 102, 103 or 107 to 109, so they cannot be treated as a
     * continuous range.
     */
    public static final class Scheme {
        public static final String SCHEME = "ahaschool";
        public static final String HOST = "app";
        public static final String TYPE_WEB = "2";
        public static final String TYPE_WEB_EXTERNAL = "3";
        public static final String TYPE_MINI_WECHAT = "4";
        // 100 房间首页
        public static final String TYPE_ROOM = "100";
        // 101 课程详情页
        public static final String TYPE_COURSE_DETAIL = "101";
        // 104 课程问答
        public static final String TYPE_ROOM_QUESTION = "104";
        // 105 课程更新-学习进度
        public static final String TYPE_COURSE_UPDATE_PROGRESS = "105";
        // 106 我的问答列表
        public static final String TYPE_MY_QA_LIST = "106";
        // 110 组团页
        public static final String TYPE_GROUP_BUY_DETAIL = "110";
        // 111 我的组团
        public static final String TYPE_MY_GROUP_BUY = "111";
        // 112 我的课程
        public static final String TYPE_MY_COURSE = "112";
        // 113 全部课程
        public static final String TYPE_TOTAL_COURSE = "113";
        // 114 短视频列表
        public static final String TYPE_SHORT_VIDEO_LIST = "114";
        // 115进入直播间
        public static final String TYPE_ATTEND_CLASS = "115";
        // 116 主页课堂
        public static final String TYPE_HOME_STUDY = "116";
        // 117 我的页面
        public static final String TYPE_HOME_PERSONAL = "117";
        // 118 我的卡券
        public static final String TYPE_TICKET_LIST = "118";
        // 119 我的地址
        public static final String TYPE_ADDRESS_LIST = "119";
        // 120 搜索页
        public static final String TYPE_COURSE_SEARCH = "120";
        // 121 编辑资料
        public static final String TYPE_EDIT_PROFILE = "121";
        // 122 编辑宝贝资料
        public static final String TYPE_EDIT_CHILD_PROFILE = "122";
        // 123 学习计划列表
        public static final String TYPE_STUDY_PLAN_LIST = "123";
    }

    /**
     * These are int codes, unlike the Strings in most groups. LoginType is nested here but forms
     * its own set: 4, 6 and 7 do not overlap the entry codes 1 to 3.
     */
    public static final class LoginEntry {
        public static final int FIRST_LOGIN_GUIDE = 1;
        public static final int NORMAL_LOGIN_GUIDE = 2;
        public static final int NORMAL_LOGIN_GUIDE_CREATE_ORDER = 3;

        public static final class LoginType {
            public static final int WECHAT = 4;
            public static final int PHONE = 6;
            public static final int HUAWEI = 7;
        }
    }

    /**
     * Database file, table and column names. Changing any of these strings makes the code address
     * tables or columns other than those already in an existing database file.
     */
    public static final class Table {
        public static final String DB_NAME = "ahaschool.db";
        @Deprecated
        public static final String TABLE_VIDEO_PLAY_TIME = "video_play_time";

        public static final String TABLE_META = "meta";
        public static final String COLUMN_KEY = "key";
        public static final String COLUMN_VALUE = "value";

        public static final String TABLE_HOME_CLASS_ROOM_UPDATE_TIME = "home_class_room_update_time";
        public static final String TABLE_COURSE_UPDATE_PROGRESS_UPDATE_TIME = "home_course_update_progress_update_time";

        /**
         * Several keys include a trailing "5.0+" as part of the key text. They are therefore
         * distinct from the same names without it, and data saved under one is not found under the
         * other.
         */
        public static final class MetaColumn {
            public static final String VERSION = "version";
            public static final String META_COURSE_CONFIG = "meta_course_config";
            public static final String HOME_CLASS_ROOM_COURSE_UPDATE_TIME = "home_class_room_course_update_time";
            public static final String HOME_CLASS_ROOM_MY_QA_UPDATE_TIME = "home_class_room_my_qa_update_time";
            public static final String USER_AUTH_TOKEN = "user_auth_token5.0+";
            public static final String USER_CHILD_INFO = "user_child_info5.0+";
            public static final String USER_MEMBERSHIP_INFO = "user_membership_info5.0+";
            public static final String USER_INFO = "user_info5.0+";
            public static final String LOGIN_FLAG = "login_flag5.0+";
            public static final String USER_UNION_ID = "user_union_id5.0+";
            public static final String PUSH_REGISTER_ID = "push_register_id";
            public static final String META_CONFIG_INFO = "meta_config_info";
            public static final String META_NOTIFICATION_OFF_TIPS_COURSE_UPDATE = "meta_notification_off_tips_course_update";
            public static final String META_NOTIFICATION_OFF_TIPS_QA = "meta_notification_off_tips_qa";
            public static final String META_NOTIFICATION_OFF_TIPS_VIDEO_PLAY = "meta_notification_off_tips_video_play";
            public static final String VIDEO_POINT_EXTEND_TIPS = "video_point_extend_tips";
        }
    }

    /**
     * Preference keys, written in camelCase unlike the snake_case database names. Renaming a key
     * loses access to the value stored under the old one.
     */
    public static final class SharedPreferenceKey {
        public static final String LAUNCH_SCHEME_URL = "launchSchemeUrl";
        public static final String UTM_TERM = "utmTerm";
        public static final String FIRST_LOGIN_GUIDE = "firstLoginGuide";
        public static final String LOGIN_ENTRY = "loginEntry";
        public static final String LOGIN_CONDITION = "loginCondition";
        public static final String LOGIN_TYPE = "loginType";
        public static final String NO_IMEI_DEVICE_ID = "noIMEIDeviceId";
        public static final String FIRST_WATCH_COURSE = "firstWatchCourse";
        public static final String HOME_CAMPUSES_WECHAT_REPORT_DIALOG = "homeCampusesWechatReportDialog";
        public static final String BILLBOARD_LAST_SHOW_TIME = "billBoardLastShowTime";
        public static final String HOME_GROUP_BUY_LEFT_TIME_FLAG = "homeGroupBuyLeftTimeFlag";
        public static final String VIDEO_CLARITY = "videoClarity";
        public static final String VIDEO_CIRCULATE_MODE = "videoCirculateMode";
        public static final String SHORT_VIDEO_PLAYER_VOLUME = "shortVideoPlayerVolume";
        public static final String STUDY_PLAN_LIST_GUIDE_TIPS = "studyPlanListGuideTips";
    }

    /**
     * The utm_* strings follow the common UTM tracking parameter names. PD, PK, PP and PS are
     * short parameter names kept as they stand.
     */
    public static final class Utm {
        public static final String UTM_CAMPAIGN = "utm_campaign";
        public static final String UTM_SOURCE = "utm_source";
        public static final String UTM_MEDIUM = "utm_medium";
        public static final String UTM_TERM = "utm_term";
        public static final String PD = "pd";
        public static final String PK = "pk";
        public static final String PP = "pp";
        public static final String PS = "ps";
    }

    /**
     * Names and values differ here. For example, HOME_CAMPUSES_POPULAR holds "app_weeklyhot", so
     * code receiving these values sees the strings, not the constant names.
     */
    public static final class UtmTerm {
        public static final String HOME_CAMPUSES_VIDEO = "app_daily";
        public static final String HOME_CAMPUSES_RECOMMEND = "app_growth";
        public static final String HOME_CAMPUSES_POPULAR = "app_weeklyhot";
        public static final String HOME_CAMPUSES_CLASSIFICATION = "app_assort";
        public static final String HOME_CAMPUSES_SUBJECT = "app_learningsubject";
    }

    /**
     * Values for the utm_medium parameter, in lowercase as written.
     */
    public static final class UtmMedium {
        public static final String HOME_ACTIVITY = "activity";
        public static final String HOME_BANNER = "banner";
        public static final String POSTER = "poster";
        public static final String WECHAT = "wxappmessage";
        public static final String WECHAT_TIMELINE = "wxtimeline";
    }

    /**
     * String payment-method codes that are not contiguous: 1, 2, 10, 11 and 14.
     */
    public static final class PaymentWay {
        // 微信
        public static final String TYPE_WECHAT = "1";
        // 支付宝
        public static final String TYPE_ALI = "2";
        // 余额付款
        public static final String TYPE_BALANCE = "10";
        //华为支付
        public static final String TYPE_HUAWEI = "11";
        public static final String TYPE_WECHAT_WAISTCOAT1 = "14";
    }

    /**
     * Unlike PaymentWay, these are int codes.
     */
    public static final class PaymentType {
        // 单独充值
        public static final int TYPE_RECHARGE = 1;
        // 创建订单并支付
        public static final int TYPE_CREATE_ORDER = 2;
        // 代扣
        public static final int TYPE_WITHHOLDING = 3;
    }

    /**
     * String codes, with the main app as "3" and TYPE_WAISTCOAT1 as "9".
     */
    public static final class AppType {
        public static final String TYPE_WAISTCOAT1 = "9";
        public static final String TYPE_MAIN = "3";
    }

    public static final class VideoCirculateMode {
        // 列表循环
        public static final String LIST = "1";
        // 单集
        public static final String SINGLE = "2";
    }

    public static final class BuyType {
        // 单独购课
        public static final String BUY_TYPE_SINGLE = "1";
        // 组团购课
        public static final String BUY_TYPE_GROUP = "2";
    }

    /**
     * Codes from different groups are not interchangeable. WECHAT is "2" here, while
     * PaymentWay.TYPE_WECHAT is "1" and LoginType.WECHAT is the int 4.
     */
    public static final class WithholdingPlatform {
        public static final String WECHAT = "2";
        public static final String HUAWEI = "5";
    }

    /**
     * String codes for how a verification code is delivered: "1" by SMS and "2" as audio.
     */
    public static final class VerificationCodeType {
        public static final String VERIFICATION_CODE_TYPE_SMS = "1";
        public static final String VERIFICATION_CODE_TYPE_AUDIO = "2";
    }

    /**
     * Unlike the int codes elsewhere, these are boxed Integer constants, so comparisons against
     * them should use equals.
     */
    public static final class UserSex {
        public static final Integer USER_SEX_BOY = 1;
        public static final Integer USER_SEX_GIRL = 2;
    }

    /**
     * String codes; match incoming media types by string equality.
     */
    public static final class MediaType {
        // 直播
        public static final String LIVE = "1";
        // 录播
        public static final String VIDEO = "2";
        // 音频
        public static final String AUDIO = "3";
    }
}
