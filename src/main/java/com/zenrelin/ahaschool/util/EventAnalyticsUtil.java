/*
 * Turns user actions and playback measurements into analytics events and sends them to several
 * tracking SDKs. Most public onEvent methods fill a key-value map for one event and pass it to one
 * or both dispatchers. onSensorsEvent copies an Object-valued HashMap into a JSONObject and tracks
 * it with SensorsDataAPI. onMobEvent adds user_id and imei to a String map, sends it to
 * MobclickAgent, then forwards the same map to GrowingIO through onGioEvent. Three playback
 * reporters call onSensorsEventFlush right after tracking. resetEventBasicUserInfo copies the
 * current membership and user id from UserInfoManager into Sensors super properties and Bugtags
 * user data.
 */
package com.zenrelin.ahaschool.util;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.bugtags.library.Bugtags;
import com.growingio.android.sdk.collection.GrowingIO;
import com.zenrelin.ahaschool.business.bean.CourseRoomBean;
import com.zenrelin.ahaschool.business.bean.MembershipInfoBean;
import com.zenrelin.ahaschool.framework.AhaschoolThread;
import com.zenrelin.ahaschool.framework.Build;
import com.zenrelin.ahaschool.framework.UserInfoManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.meta.DeviceDetails;
import org.json.JSONObject;

/**
 * All members are static and the only field is a compile-time constant, so the class holds no
 * mutable state and is used without an instance.
 */
public class EventAnalyticsUtil {

    //是否弹出调试toast
    private static final boolean IS_TOAST = false;

    /**
     * 课次视频播放时长
     */
    public static void onEventCourseVideoPlayTime(Context context, int tvScreen, Integer roomId, Integer videoGroupId, Long currentPlayTime, int from, int quality,
                                                  MembershipInfoBean membershipInfo, Long lastPlayProgress, int type, long duration) {
        // A non-positive time sends nothing at all. currentPlayTime is a boxed Long that is
        // unboxed here, so it must be non-null.
        if (currentPlayTime > 0) {
            // The check only logs; the event is still built and sent. For example, duration 60000
            // and currentPlayTime 600000 is exactly ten times and logs. With duration 0 the check
            // is skipped. Both values are compared directly, so they must be in the same unit.
            if (duration > 0 && currentPlayTime >= 10 * duration) {
                //客户端播放时长已大于课程时长10倍,不应存在的状况
                LogUtil.logError("课次观看时长上报数据异常");
            }
            // Initial capacity 16 is the HashMap default. The map has up to thirteen keys when
            // membership info is present.
            HashMap<String, Object> eventMap = new HashMap<>(16);
            eventMap.put("room_id", roomId);
            eventMap.put("video_group_id", videoGroupId);
            //上传单位秒
            eventMap.put("play_time", currentPlayTime / 1000);
            // App type and publish channel are read from Build on every call rather than cached
            // here.
            eventMap.put("app_type", Build.getAppType());
            eventMap.put("channel", Build.getPublishChannel());
            eventMap.put("quality", quality);
            eventMap.put("source", from);
            eventMap.put("tv_screen", tvScreen);
            // lastPlayProgress is sent as given, without the division by 1000 applied to
            // play_time, and may be null because it is a boxed Long.
            eventMap.put("last_play_time", lastPlayProgress);
            eventMap.put("play_type", type);
            // Without membership info the three member keys are left out entirely.
            // resetEventBasicUserInfo, by contrast, defaults them to 0.
            if (membershipInfo != null) {
                eventMap.put("member_status", membershipInfo.member_status);
                eventMap.put("member_type", membershipInfo.goods_member_type);
                eventMap.put("member_plan", membershipInfo.contract_status);
            }
            // The event is tracked first and then flushed, so the flush asks the SDK to upload its
            // queue, including this event, right away.
            onSensorsEvent(context, "live_playtime", eventMap);
            onSensorsEventFlush(context);
        }
    }

    /**
     * 课次视频获得奖励，点击关闭按钮
     */
    public static void onEventCourseVideoStarActivation(Context context, String roomId, String groupId, String starId) {
        // The string ids are sent unparsed. groupId goes under course_id and roomId under
        // lesson_id, unlike the room_id and video_group_id keys used by the playback events.
        HashMap<String, Object> eventMap = new HashMap<>();
        eventMap.put("course_id", groupId);
        eventMap.put("lesson_id", roomId);
        eventMap.put("star_id", starId);
        // Flushed immediately after tracking, in the same order as the play-time report.
        onSensorsEvent(context, "live_star_get", eventMap);
        onSensorsEventFlush(context);
    }

    /**
     * 课程详情页面启动
     */
    public static void onEventCourseDetail(Context context, Integer groupId) {
        // Only the group id is sent. A null groupId still reaches onSensorsEvent as an entry with
        // a null value.
        HashMap<String, Object> eventMap = new HashMap<>(3);
        eventMap.put("group_id", groupId);
        onSensorsEvent(context, "course_sale_times", eventMap);
    }

    /**
     * 直播线路点击
     */
    public static void onEventCourseVideoPlay(Context context, CourseRoomBean courseRoom) {
        // Every id here goes through Integer.parseInt, so it must be a decimal integer string. A
        // null or non-numeric id throws NumberFormatException before onSensorsEvent is reached,
        // and no event is sent.
        HashMap<String, Object> eventMap = new HashMap<>();
        eventMap.put("room_id", Integer.parseInt(courseRoom.id));
        // A room without a video group is still reported, just without video_group_id.
        if (courseRoom.video_group != null) {
            eventMap.put("video_group_id", Integer.parseInt(courseRoom.video_group.id));
        }
        // Type "2" adds record_id and type "3" adds audio_id. Any other type, null included, adds
        // neither, because TextUtils.equals treats null as unequal instead of throwing. Type "2"
        // with a null record also adds nothing.
        if (TextUtils.equals(courseRoom.type, "2")) {
            if (courseRoom.record != null) {
                eventMap.put("record_id", Integer.parseInt(courseRoom.record.id));
            }
        } else if (TextUtils.equals(courseRoom.type, "3")) {
            if (courseRoom.audio_vo != null) {
                eventMap.put("audio_id", Integer.parseInt(courseRoom.audio_vo.id));
            }
        }
        // No flush follows, so this event leaves with the SDK's normal upload of queued events.
        onSensorsEvent(context, "live_play", eventMap);
    }

    /**
     * 电视投屏
     */
    public static void onEventTvPlay(Context context, Device device, int fromPage, String roomId, String groupId, String playUrl,
                                     String error, String traceId) {
        // The ids and URL are strings copied as given. Only the device fields and the two optional
        // strings below are conditional.
        HashMap<String, Object> eventMap = new HashMap<>();
        // The page the cast started from is stored under upload_type, which is the same key the
        // bad-network reports use for a different meaning within their own event.
        eventMap.put("upload_type", fromPage);
        // The protocol value is fixed because the device comes from the Cling UPnP stack, whose
        // Device type is the only source handled here.
        eventMap.put("protocol", "dlna");
        eventMap.put("room_id", roomId);
        eventMap.put("video_group_id", groupId);
        eventMap.put("video_url", playUrl);
        // Details are read only when both the device and its details exist. Each nested block is
        // checked on its own, so a device with model details but no manufacturer details still
        // reports model_name and model_number.
        if (device != null && device.getDetails() != null) {
            DeviceDetails details = device.getDetails();
            if (details.getManufacturerDetails() != null) {
                eventMap.put("model_manufacturer", details.getManufacturerDetails().getManufacturer());
            }
            if (details.getModelDetails() != null) {
                eventMap.put("model_name", details.getModelDetails().getModelName());
                eventMap.put("model_number", details.getModelDetails().getModelNumber());
            }
            // friendly_name is put whenever details exist, even if its value is null.
            eventMap.put("friendly_name", details.getFriendlyName());
        }
        // error and trace_info are left out when null or empty, so a cast with neither string
        // sends only the fields above.
        if (!TextUtils.isEmpty(error)) {
            eventMap.put("error", error);
        }
        if (!TextUtils.isEmpty(traceId)) {
            eventMap.put("trace_info", traceId);
        }
        onSensorsEvent(context, "live_play_in_tv", eventMap);
    }

    /**
     * 视频播放卡顿
     */
    public static void onEventLivePlayBadnet(Context context, CourseRoomBean courseRoom, String videoUrl) {
        // The payload, including the DNS lookups and pings, is built inside a lambda handed to a
        // new AhaschoolThread, which is started at once. The caller returns immediately, and the
        // event is tracked later from that thread. A parse failure in this lambda is thrown on
        // that thread, not to the caller.
        new AhaschoolThread(() -> {
            HashMap<String, Object> eventMap = new HashMap<>();
            // courseRoom.video_group must be non-null here because its id is read directly. Both
            // ids must parse as integers.
            eventMap.put("room_id", Integer.parseInt(courseRoom.id));
            eventMap.put("video_group_id", Integer.parseInt(courseRoom.video_group.id));
            eventMap.put("video_url", videoUrl);
            // Value 1 separates this self-measured report from onEventNetDiagnosis, which tracks
            // the same live_playbadnet event with upload_type 2 and caller-supplied values.
            eventMap.put("upload_type", 1);
            // Same type branching as onEventCourseVideoPlay: "2" adds record_id, "3" adds
            // audio_id, and anything else adds neither.
            if (TextUtils.equals(courseRoom.type, "2")) {
                if (courseRoom.record != null) {
                    eventMap.put("record_id", Integer.parseInt(courseRoom.record.id));
                }
            } else if (TextUtils.equals(courseRoom.type, "3")) {
                if (courseRoom.audio_vo != null) {
                    eventMap.put("audio_id", Integer.parseInt(courseRoom.audio_vo.id));
                }
            }
            // Records the device's local DNS and the HTTP DNS resolution of the video host and the
            // API host, each looked up with the captured Context.
            eventMap.put("local_dns", HttpDNSUtil.getLocalDNS());
            eventMap.put("httpdns_video_host", HttpDNSUtil.getIPByHost(context, "video.example"));
            eventMap.put("httpdns_api_host", HttpDNSUtil.getIPByHost(context, "mobileapi.example"));

            // The returned array is read at indexes 0, 1 and 2 and stored as the ping result, the
            // pinged IP and the time, so it must have at least three elements.
            String[] apiHostPingResultArray = PingUtil.getPingResultForEvent("mobileapi.example");
            eventMap.put("ping_api_host", apiHostPingResultArray[0]);
            eventMap.put("ping_api_host_ip", apiHostPingResultArray[1]);
            eventMap.put("ping_api_host_time", apiHostPingResultArray[2]);

            // The same three-slot reading is repeated for the video host. The two pings run one
            // after the other on this background thread.
            String[] videoHostPingResultArray = PingUtil.getPingResultForEvent("video.example");
            eventMap.put("ping_video_host", videoHostPingResultArray[0]);
            eventMap.put("ping_video_host_ip", videoHostPingResultArray[1]);
            eventMap.put("ping_video_host_time", videoHostPingResultArray[2]);
            // Tracking happens from the background thread once every lookup and ping has finished.
            // No flush follows.
            onSensorsEvent(context, "live_playbadnet", eventMap);
        }).start();
    }

    /**
     * 上报网络诊断数据
     */
    public static void onEventNetDiagnosis(Context context, CourseRoomBean courseRoom, String videoUrl, double networkSpeed,
                                           String localDns, String videoHostIp, String apiHostIp, String apiHostPingResult,
                                           String apiHostPingIp, String apiHostPingTime, String videoHostPingResult,
                                           String videoHostPingIp, String videoHostPingTime, String tsHeadersResult,
                                           String userIp) {
        // Builds the same identity fields as onEventLivePlayBadnet but runs on the calling thread
        // and takes every network measurement as an argument instead of measuring it.
        HashMap<String, Object> eventMap = new HashMap<>();
        eventMap.put("room_id", Integer.parseInt(courseRoom.id));
        // As in the background report, video_group must be present and both ids must parse as
        // integers, or the method throws before tracking.
        eventMap.put("video_group_id", Integer.parseInt(courseRoom.video_group.id));
        eventMap.put("video_url", videoUrl);
        // Value 2 marks the diagnosis variant of live_playbadnet.
        eventMap.put("upload_type", 2);
        // Type "2" adds record_id and type "3" adds audio_id, each only when its object is
        // present.
        if (TextUtils.equals(courseRoom.type, "2")) {
            if (courseRoom.record != null) {
                eventMap.put("record_id", Integer.parseInt(courseRoom.record.id));
            }
        } else if (TextUtils.equals(courseRoom.type, "3")) {
            if (courseRoom.audio_vo != null) {
                eventMap.put("audio_id", Integer.parseInt(courseRoom.audio_vo.id));
            }
        }
        // networkSpeed is boxed to a Double. A NaN or infinite value makes JSONObject.put throw
        // inside onSensorsEvent, whose catch logs the error and drops the whole event.
        eventMap.put("net_speed", networkSpeed);
        // The remaining diagnostics are caller strings stored as given. The ping keys match the
        // ones the background report fills from PingUtil.
        eventMap.put("local_dns", localDns);
        eventMap.put("httpdns_video_host", videoHostIp);
        eventMap.put("httpdns_api_host", apiHostIp);
        eventMap.put("ping_api_host", apiHostPingResult);
        eventMap.put("ping_api_host_ip", apiHostPingIp);
        eventMap.put("ping_api_host_time", apiHostPingTime);
        eventMap.put("ping_video_host", videoHostPingResult);
        eventMap.put("ping_video_host_ip", videoHostPingIp);
        eventMap.put("ping_video_host_time", videoHostPingTime);
        // ts_headers and user_ip appear only in this variant; the background report never sets
        // them.
        eventMap.put("ts_headers", tsHeadersResult);
        eventMap.put("user_ip", userIp);
        onSensorsEvent(context, "live_playbadnet", eventMap);
    }

    /**
     * 点击TV投屏按钮
     */
    public static void onEventTouPing(Context context, String username) {
        // The username goes to Sensors as a plain property under touping_user.
        HashMap<String, Object> eventMap = new HashMap<>();
        eventMap.put("touping_user", username);
        onSensorsEvent(context, "touping_click", eventMap);
    }

    /**
     * 点击课程标签
     */
    public static void onEventClickHomeTabCourse(Context context) {
        // No map is passed, so the one-argument overload supplies an empty one and the event
        // carries only the user_id and imei that onMobEvent adds.
        onMobEvent(context, "click_jingpin_course");
    }

    /**
     * 点击班级标签
     */
    public static void onEventClickHomeTabClassRoom(Context context) {
        // Same shape as the other tab clicks; only the event id differs.
        onMobEvent(context, "click_class");
    }

    /**
     * 点击我的标签
     */
    public static void onEventClickHomeTabPersonal(Context context) {
        // Adds no properties of its own.
        onMobEvent(context, "click_me");
    }

    /**
     * 点击消息推送
     */
    public static void onEventClickPush(Context context, String pushType) {
        // The declared Map type is enough because onMobEvent only calls put on it, and a HashMap
        // accepts the user_id and imei it adds.
        Map<String, String> eventMap = new HashMap<>();
        eventMap.put("push_type", pushType);
        // This map is modified by onMobEvent, so after the call it also holds user_id and imei.
        onMobEvent(context, "click_push", eventMap);
    }

    /**
     * 点击分享课程
     */
    public static void onEventClickShareCourse(Context context, String category, String groupTitle) {
        // The two arguments are stored under the keys exactly as written here, then passed on to
        // MobclickAgent and GrowingIO.
        Map<String, String> eventMap = new HashMap<>();
        eventMap.put("course_name", category);
        eventMap.put("click_channel", groupTitle);
        onMobEvent(context, "click_course_share", eventMap);
    }

    /**
     * 发起单买
     */
    public static void onEventSingleBuy(Context context, String groupId, String groupTitle) {
        // Two maps are needed because the dispatchers take different value types. The group id
        // goes into an Object map for Sensors, and the title goes into a String map for
        // MobclickAgent and GrowingIO.
        HashMap<String, Object> eventMap = new HashMap<>(4);
        Map<String, String> eventMap2 = new HashMap<>(4);
        eventMap.put("group_id", groupId);
        eventMap2.put("视频组标题", groupTitle);
        onSensorsEvent(context, "single_purchase_click", eventMap);
        // Sent after the Sensors event, so a failure in onMobEvent, which has no catch of its own,
        // still leaves the Sensors event tracked.
        onMobEvent(context, "single_purchase", eventMap2);
    }

    /**
     * 发起拼团
     */
    public static void onEventGroupBuy(Context context, String groupId, String groupTitle) {
        // Mirrors onEventSingleBuy with the group-buy event names; the title key is the same.
        HashMap<String, Object> eventMap = new HashMap<>(4);
        Map<String, String> eventMap2 = new HashMap<>(4);
        eventMap.put("group_id", groupId);
        eventMap2.put("视频组标题", groupTitle);
        onSensorsEvent(context, "collage_click", eventMap);
        // Same ordering as the single-buy report: Sensors first, then MobclickAgent and GrowingIO.
        onMobEvent(context, "group_buy", eventMap2);
    }

    /**
     * 发起支付
     *
     * @param groupTitle 视频组标题
     * @param buyMode    购买类型：2.拼团，其余为单买
     */
    public static void onEventPayment(Context context, String groupTitle, String buyMode, String payType) {
        // All values are String labels. The group-buy flag and the payment method are turned into
        // readable text before sending.
        Map<String, String> eventMap = new HashMap<>(8);
        eventMap.put("视频组标题", groupTitle);
        // buyMode "2" selects the group-buy label. Every other value, null included, selects the
        // single-purchase label.
        eventMap.put("拼团类型", TextUtils.equals(buyMode, "2") ? "拼团" : "单人购");
        // Starts empty, so an unknown payment code is still reported with an empty method label
        // rather than being skipped.
        String payTypeName = "";
        // payType must be non-null, because a switch on a null String throws NullPointerException.
        // Codes "1" and "14" share one label: "14" falls through into the same assignment as "1".
        switch (payType) {
            case "2":
                payTypeName = "支付宝";
                break;
            case "1":
            case "14":
                payTypeName = "微信";
                break;
            case "11":
                payTypeName = "华为支付";
                break;
            case "10":
                payTypeName = "奖学金";
                break;
            case "16":
                payTypeName = "VIVO支付";
                break;
            // Any code not listed, such as "3", keeps the empty label.
            default:
                break;
        }
        eventMap.put("支付方式", payTypeName);
        onMobEvent(context, "payment_confirmation", eventMap);
    }

    /**
     * 进入充值
     */
    public static void onEventPaymentRecharge(Context context, String groupTitle, String buyMode) {
        // Uses the same group-buy label rule as onEventPayment but carries no payment method.
        Map<String, String> eventMap = new HashMap<>(6);
        eventMap.put("视频组标题", groupTitle);
        eventMap.put("拼团类型", TextUtils.equals(buyMode, "2") ? "拼团" : "单人购");
        onMobEvent(context, "recharge", eventMap);
    }

    /**
     * 发起分销商海报分享
     */
    public static void onEventPosterShare(Context context, String webGroupId, String webUserGroupBuyId, String guserId,
                                          String path, String guniqid, String pk, String pd, String rd, String utmSource,
                                          String utmMedium, String utmCampaign, String appType) {
        // Every argument except guserId is put even when null or empty. Capacity 30 leaves room
        // for the twelve keys.
        HashMap<String, Object> eventMap = new HashMap<>(30);
        eventMap.put("product_id", webGroupId);
        eventMap.put("groupbuy_id", webUserGroupBuyId);
        eventMap.put("path", path);
        eventMap.put("guniqid", guniqid);
        eventMap.put("pk", pk);
        eventMap.put("pd", pd);
        eventMap.put("rd", rd);
        eventMap.put("utm_source", utmSource);
        eventMap.put("utm_medium", utmMedium);
        eventMap.put("utm_campaign", utmCampaign);
        eventMap.put("app_type", appType);
        // guserid is added only for a non-empty id, so a share without a distributor user sends no
        // guserid key at all.
        if (!TextUtils.isEmpty(guserId)) {
            eventMap.put("guserid", guserId);
        }
        // A single Sensors event; nothing is sent to MobclickAgent or GrowingIO.
        onSensorsEvent(context, "dist_share", eventMap);
    }

    /**
     * 点击微信分享课程详情
     */
    public static void onEventCourseDetailWechatShare(Context context, String groupId) {
        // The group id string is sent unparsed under group_id.
        HashMap<String, Object> eventMap = new HashMap<>();
        eventMap.put("group_id", groupId);
        onSensorsEvent(context, "click_kcxq_share", eventMap);
    }

    /**
     * 首页新学员引导点击有免费课的辅助文字链接按钮
     */
    public static void onEventHomeCampusesLoginGuide(Context context) {
        // An event with only the identity fields that onMobEvent adds.
        onMobEvent(context, "CourseDetailPage_NewUserGetFree");
    }

    /**
     * 课程详情点击加入学习去登录
     */
    public static void onEventCourseDetailLoginGuide(Context context, String groupId) {
        Map<String, String> eventMap = new HashMap<>();
        // The id is sent under the key courseId, spelled differently from the CourseID key used by
        // later methods.
        eventMap.put("courseId", groupId);
        onMobEvent(context, "CourseDetailPage_NewUserTry", eventMap);
    }

    /**
     * 首页精品课短视频点击
     */
    public static void onEventShortVideoPlay(Context context, String videoTitle, String videoId, Integer type) {
        // Sends two events: the title to MobclickAgent and GrowingIO, and the id and type to
        // Sensors.
        HashMap<String, String> eventMap = new HashMap<>();
        eventMap.put("title", videoTitle);
        onMobEvent(context, "knowledge_details_click", eventMap);
        //sensors短视频播放上报
        HashMap<String, Object> sensorEventMap = new HashMap<>();
        sensorEventMap.put("video_id", videoId);
        // A null type defaults to 1. For example, type null sends 1, and type 2 sends 2.
        sensorEventMap.put("recommend_video_type", type == null ? 1 : type);
        onSensorsEvent(context, "live_short_video_play_count", sensorEventMap);
    }

    /**
     * 短视频播放时长
     */
    public static void onEventShortVideoPlayTime(Context context, String videoId, String videoTitle, Long currentPlayTime,
                                                 Integer type, long totalTime) {
        // Non-positive times send nothing. currentPlayTime is unboxed here, so it must be
        // non-null.
        if (currentPlayTime <= 0) {
            return;
        }
        // Only logs when totalTime is positive and at least ten times smaller. For example,
        // totalTime 30000 with currentPlayTime 300000 logs, and the event is still sent.
        if (totalTime > 0 && currentPlayTime >= 10 * totalTime) {
            //客户端播放时长已大于课程时长10倍,不应存在的状况
            LogUtil.logError("想知道观看时长上报数据异常");
        }
        //上传单位秒
        HashMap<String, Object> eventMap = new HashMap<>(5);
        eventMap.put("video_id", videoId);
        eventMap.put("video_title", videoTitle);
        // Integer division: 1999 ms becomes 1 and 999 ms becomes 0.
        eventMap.put("play_time", currentPlayTime / 1000);
        // The same null-to-1 default as the short-video play event, so both events agree on the
        // type value.
        eventMap.put("recommend_video_type", type == null ? 1 : type);
        // Unlike the course play-time report, this one is not followed by a flush.
        onSensorsEvent(context, "live_short_video_playtime", eventMap);
    }

    /**
     * 首页精品课视频播放量
     */
    public static void onEventHomeCampusesVideoPlay(Context context, String videoTitle) {
        HashMap<String, String> eventMap = new HashMap<>();
        eventMap.put("title", videoTitle);
        // Same title key as the short-video play event, under a different event id.
        onMobEvent(context, "lessons_videoplay_click", eventMap);
    }

    /**
     * 精品课完整列表课次点击次数
     */
    public static void onEventTotalCourseList(Context context, String roomCount, String roomTitle) {
        HashMap<String, String> eventMap = new HashMap<>();
        // roomCount arrives as a String and is sent unchanged under order_number.
        eventMap.put("order_number", roomCount);
        eventMap.put("title", roomTitle);
        onMobEvent(context, "lessons_list_click", eventMap);
    }

    /**
     * 点击课程详情海报分享时的渠道
     */
    public static void onEventCoursePosterShareChannel(Context context, String groupId, String source) {
        HashMap<String, String> eventMap = new HashMap<>();
        eventMap.put("video_group_id", groupId);
        eventMap.put("channel", source);
        // The group id and the share channel are sent as strings. The same two keys are used by
        // the attend-class share report under another event id.
        onMobEvent(context, "poster_click", eventMap);
    }

    /**
     * 首页精品课短视频分享
     */
    public static void onEventShortVideoShare(Context context, String videoTitle) {
        HashMap<String, String> eventMap = new HashMap<>();
        eventMap.put("title", videoTitle);
        // Only the title is sent; the channel is reported separately by
        // onEventShortVideoShareChannel.
        onMobEvent(context, "share_short_video", eventMap);
    }

    /**
     * 首页精品课短视频分享渠道
     */
    public static void onEventShortVideoShareChannel(Context context, String shareSource, String videoTitle, String videoId) {
        // Sends the channel and title to MobclickAgent and GrowingIO, then the video id alone to
        // Sensors.
        HashMap<String, String> eventMap = new HashMap<>();
        eventMap.put("channel", shareSource);
        eventMap.put("title", videoTitle);
        onMobEvent(context, "share_short_video_channel", eventMap);
        //sensors短视频分享上报
        HashMap<String, Object> sensorEventMap = new HashMap<>();
        sensorEventMap.put("video_id", videoId);
        // The Sensors event carries only video_id, so the channel appears only in the
        // MobclickAgent and GrowingIO event.
        onSensorsEvent(context, "live_short_video_share", sensorEventMap);
    }

    /**
     * 首页正课音频播放人次
     */
    public static void onEventCourseAudioPlay(Context context, String videoTitle, String videoGroupTitle) {
        HashMap<String, String> eventMap = new HashMap<>();
        eventMap.put("video_title", videoTitle);
        eventMap.put("videogroup_title", videoGroupTitle);
        // Both titles are stored as given, and either may be null.
        onMobEvent(context, "audio_frequency", eventMap);
    }

    /**
     * 首页圈子帖子点击
     */
    public static void onEventHomeStudyClassmateList(Context context, int position, String title) {
        HashMap<String, String> eventMap = new HashMap<>();
        // position is converted with String.valueOf because these maps hold only String values.
        // For example, 0 becomes "0".
        eventMap.put("position", String.valueOf(position));
        eventMap.put("topic_title", title);
        onMobEvent(context, "topic", eventMap);
    }

    /**
     * 课程详情页参加会员点击
     */
    public static void onEventCourseDetailJoinMembership(Context context, String skuTitle) {
        HashMap<String, String> eventMap = new HashMap<>();
        eventMap.put("sku标题", skuTitle);
        // The SKU title key is shared with the other membership renewal reports below, so they can
        // be compared on the same property.
        onMobEvent(context, "join_member_details_page", eventMap);
    }

    /**
     * 课程详情页会员过期续费点击
     */
    public static void onEventCourseDetailMembershipExpireRenew(Context context, String skuTitle) {
        HashMap<String, String> eventMap = new HashMap<>();
        eventMap.put("sku标题", skuTitle);
        // Same payload as the join-membership click; only the event id differs.
        onMobEvent(context, "overdue_renewal_detailspage", eventMap);
    }

    /**
     * 课程详情页概率续费功能点击
     */
    public static void onEventCourseDetailMembershipAdvent(Context context, String skuTitle) {
        HashMap<String, String> eventMap = new HashMap<>();
        eventMap.put("sku标题", skuTitle);
        // Same single-key payload under the schedule renewal event id.
        onMobEvent(context, "on_schedule_detailspage", eventMap);
    }

    /**
     * 选课社分享对应渠道点击
     */
    public static void onEventAttendClassShareChannel(Context context, String groupId, String source) {
        HashMap<String, String> eventMap = new HashMap<>();
        eventMap.put("video_group_id", groupId);
        eventMap.put("channel", source);
        // Same keys as the course poster share-channel report, told apart only by event id.
        onMobEvent(context, "sharecontrol_click", eventMap);
    }

    /**
     * 我的中参加会员点击
     */
    public static void onEventNonMembershipBuy(Context context) {
        // Carries only the identity fields added by onMobEvent.
        onMobEvent(context, "join_member_mymanagement");
    }

    /**
     * 我的中管理会员过期续费点击
     */
    public static void onEventExpireMembershipBuy(Context context) {
        // Sends no properties of its own.
        onMobEvent(context, "overdue_renewal_mymanagement");
    }

    /**
     * 我的中管理会员连续包月点击
     */
    public static void onEventContinuesMembershipBuy(Context context) {
        // Sends no properties of its own.
        onMobEvent(context, "membership_recharge_mymanagement_continuity");
    }

    /**
     * 我的中管理会员非连续包月点击
     */
    public static void onEventNonContinuesMembershipBuy(Context context) {
        // Sends no properties of its own.
        onMobEvent(context, "membership_recharge_mymanagement");
    }

    /**
     * 我的中管理会员体验计划点击
     */
    public static void onEventExperienceMembershipBuy(Context context) {
        // Sends no properties of its own.
        onMobEvent(context, "marketing_recharge_mymanagement");
    }

    /**
     * 心想圈学习会员即将过期提醒弹窗充值点击
     */
    public static void onEventHomeStudyNearExpireTip(Context context) {
        // Sends no properties of its own.
        onMobEvent(context, "on_schedule_lessonpage");
    }

    /**
     * 选课社会员即将过期提醒弹窗充值点击
     */
    public static void onEventAttendClassNearExpireTip(Context context, String groupTitle) {
        HashMap<String, String> eventMap = new HashMap<>();
        eventMap.put("视频组标题", groupTitle);
        // The group title is stored under the same key used by the purchase events.
        onMobEvent(context, "on_schedule_lessonlist", eventMap);
    }

    /**
     * 播放页会员即将过期提醒弹窗充值点击
     */
    public static void onEventCoursePlayMembershipAdvent(Context context, String skuTitle) {
        HashMap<String, String> eventMap = new HashMap<>();
        eventMap.put("sku标题", skuTitle);
        // Reuses the SKU title key from the course-detail renewal events.
        onMobEvent(context, "on_schedule_lessonplay", eventMap);
    }

    /**
     * 选课社非会员创建学习计划确认按钮点击
     */
    public static void onEventAttendClassCreateStudyPlanSure(Context context, String courseId) {
        HashMap<String, String> eventMap = new HashMap<>();
        eventMap.put("课程ID", courseId);
        // The confirm and cancel reports share this key and differ only in event id.
        onMobEvent(context, "create_plan_lessonlist", eventMap);
    }

    /**
     * 选课社非会员创建学习计划取消按钮点击
     */
    public static void onEventAttendClassCreateStudyPlanCancel(Context context, String courseId) {
        HashMap<String, String> eventMap = new HashMap<>();
        eventMap.put("课程ID", courseId);
        // Pairs with the confirm report above: same key, different event id.
        onMobEvent(context, "next_time_lessonlist", eventMap);
    }

    /**
     * 选课社课程会员过期提醒开通会员按钮点击
     */
    public static void onEventAttendClassOpenMembershipClick(Context context, String courseTitle) {
        HashMap<String, String> eventMap = new HashMap<>();
        eventMap.put("课程标题", courseTitle);
        // The course title is stored under its own key, distinct from the course-id keys used
        // elsewhere.
        onMobEvent(context, "groupvideo_on_schedule_lessonlist", eventMap);
    }

    /**
     * 播放页点击星球或文本框活动说明次数
     */
    public static void onEventCourseVideoPlayStarClick(Context context) {
        // Sends no properties of its own.
        onMobEvent(context, "star_text_lessonplay");
    }

    /**
     * 首页进入我的课程列表
     */
    public static void onEventHomeStudyMyCourseClick(Context context) {
        // Sends no properties of its own.
        onMobEvent(context, "StudyPage_MyCourse");
    }

    /**
     * 首页进入制定计划
     */
    public static void onEventHomeStudyOpenStudyPlanClick(Context context) {
        // Sends no properties of its own.
        onMobEvent(context, "StudyPage_CreateStudyPlan");
    }

    /**
     * 首页计划点击
     */
    public static void onEventHomeStudyCardClick(Context context, String courseId) {
        Map<String, String> eventMap = new HashMap<>();
        eventMap.put("CourseID", courseId);
        // CourseID is the key shared by most course-click reports below.
        onMobEvent(context, "StudyPage_StudyPlan_CourseDetails", eventMap);
    }

    /**
     * 首页计划直接学习点击
     */
    public static void onEventHomeStudyCourseVideoPlayClick(Context context, String courseId) {
        Map<String, String> eventMap = new HashMap<>();
        eventMap.put("CourseID", courseId);
        // Same key as the study-card click, so both can be joined on the course id.
        onMobEvent(context, "StudyPage_StudyPlan_StartToLearn", eventMap);
    }

    /**
     * 首页进入学力测评
     */
    public static void onEventHomeStudyTalentEvaluationClick(Context context) {
        // Sends no properties of its own.
        onMobEvent(context, "TalentEvaluation_Entry");
    }

    /**
     * 制定计划页选择课程
     */
    public static void onEventStudyPlanListAddCourse(Context context) {
        // An explicit empty map is passed. The result matches the one-argument overload, which
        // also creates a fresh HashMap.
        onMobEvent(context, "StudyPlanPage_AddCourse", new HashMap<>());
    }

    /**
     * 制定计划页删除课程
     */
    public static void onEventStudyPlanListDeleteCourse(Context context) {
        // Passes an empty map in the same way as the add-course report.
        onMobEvent(context, "StudyPlanPage_DeleteCourse", new HashMap<>());
    }

    /**
     * 选择兴趣点击更多标签
     */
    public static void onEventRecommendCourseMoreLabelClick(Context context) {
        // Sends no properties of its own.
        onMobEvent(context, "RecommendCoursePage_MoreTag");
    }

    /**
     * 开启引导页点击立即注册
     */
    public static void onEventFirstGuideRegister(Context context) {
        // Sends no properties of its own.
        onMobEvent(context, "GuidePage_NewUser");
    }

    /**
     * 开启引导页点击已有账号立即登录
     */
    public static void onEventFirstGuideLogin(Context context) {
        // Sends no properties of its own.
        onMobEvent(context, "GuidePage_OldUser");
    }

    /**
     * 开启引导页点击游客模式
     */
    public static void onEventFirstGuideAnonymousAccess(Context context) {
        // The event id differs in prefix from the guide-page events above, but the call is the
        // same.
        onMobEvent(context, "RegisterPage_LookAround");
    }

    /**
     * 开启引导页弹窗点击放弃
     */
    public static void onEventFirstGuideGiveUpCourse(Context context) {
        // Sends no properties of its own.
        onMobEvent(context, "DropCourseDialogs_Drop");
    }

    /**
     * 首页最近学习点击
     */
    public static void onEventHomeStudyRecentStudy(Context context, String courseId) {
        Map<String, String> eventMap = new HashMap<>();
        eventMap.put("CourseID", courseId);
        // The course id uses the shared CourseID key.
        onMobEvent(context, "StudyPage_History_Course", eventMap);
    }

    /**
     * 历史记录页点击课程
     */
    public static void onEventRecentStudy(Context context, String courseId) {
        Map<String, String> eventMap = new HashMap<>();
        eventMap.put("CourseID", courseId);
        // Same key as the home recent-study click, under a different event id.
        onMobEvent(context, "HistoryPage_Course", eventMap);
    }

    /**
     * 绑定账号页点击合并按钮
     */
    public static void onEventAccountBindConfirm(Context context) {
        // Passes an explicit empty map, so only user_id and imei are sent.
        onMobEvent(context, "AccountCombinePage_ConfirmCombine", new HashMap<>());
    }

    /**
     * 绑定账号页点击我还没想好，回退到首页
     */
    public static void onEventAccountBindBack(Context context) {
        // Same empty payload as the confirm report.
        onMobEvent(context, "AccountCombinePage_GiveUpCombine", new HashMap<>());
    }

    /**
     * 合并账号弹窗放弃
     */
    public static void onEventAccountBindGiveUp(Context context) {
        // Same empty payload as the other account-merge reports.
        onMobEvent(context, "DropCombineDialogs_Confirm", new HashMap<>());
    }

    /**
     * 心想街点击我的收藏
     */
    public static void onEventStudyTabCollectCourseClick(Context context, String groupId) {
        Map<String, String> eventMap = new HashMap<>();
        eventMap.put("CourseID", groupId);
        // The group id is stored under CourseID, as in the other collection reports.
        onMobEvent(context, "StudyPage_MyCollect_Course", eventMap);
    }

    /**
     * 收藏课程列表点击课程
     */
    public static void onEventCollectListCourseClick(Context context, String groupId) {
        Map<String, String> eventMap = new HashMap<>();
        eventMap.put("CourseID", groupId);
        // Same key, under the collection-list event id.
        onMobEvent(context, "MyCollectPage_Course", eventMap);
    }

    /**
     * 课程详情页收藏点击
     */
    public static void onEventCourseDetailCollectClick(Context context, String groupId) {
        Map<String, String> eventMap = new HashMap<>();
        eventMap.put("CourseID", groupId);
        // Same key, under the course-detail collect event id.
        onMobEvent(context, "CourseIntroducePage_Collect", eventMap);
    }

    /**
     * 选课社收藏点击
     */
    public static void onEventAttendClassCollectClick(Context context, String groupId) {
        Map<String, String> eventMap = new HashMap<>();
        eventMap.put("CourseID", groupId);
        // Same key, under the course-outline collect event id.
        onMobEvent(context, "CourseOutlinePage_Collect", eventMap);
    }

    /**
     * 登录页发送验证码
     */
    public static void onEventSendVerificationCode(Context context, String methodType) {
        Map<String, String> eventMap = new HashMap<>();
        // The method type string is stored under access.
        eventMap.put("access", methodType);
        onMobEvent(context, "RegisterPage_GetCode", eventMap);
    }

    /**
     * 登录页微信登录
     */
    public static void onEventWechatLogin(Context context) {
        // Sends no properties of its own.
        onMobEvent(context, "RegisterPage_WeChat");
    }

    /**
     * 登录页华为登录
     */
    public static void onEventHuaweiLogin(Context context) {
        // Sends no properties of its own.
        onMobEvent(context, "RegisterPage_HuaWei");
    }

    /**
     * 登录页贝通登录
     */
    public static void onEventEebbkLogin(Context context) {
        // Sends no properties of its own.
        onMobEvent(context, "RegisterPage_Eebbk");
    }
    /**
     * 手机登录成功
     */
    public static void onEventPhoneLoginSuccessful(Context context) {
        // Sends no properties of its own.
        onMobEvent(context, "EnterCodePage_LoginSuccessfully");
    }

    /**
     * 首页精品课年龄分段
     */
    public static void onEventHomeCampusesTotalCourseAgeCategory(Context context) {
        // Sends no properties of its own.
        onMobEvent(context, "AllCoursePage_AgeGroup");
    }

    /**
     * 首页精品课提供年龄
     */
    public static void onEventHomeCampusesTotalCourseAgeProvide(Context context) {
        // Sends no properties of its own.
        onMobEvent(context, "AllCoursePage_ProvideAge");
    }

    /**
     * 精品课年龄变更
     */
    public static void onEventHomeCampusesTotalCourseAgeCategoryChange(Context context, String ageGroup) {
        // The age group becomes part of the event id, not a property. For example, "3" yields
        // AllCoursePage_AgeGroup_3, and a null ageGroup yields the suffix "null" through string
        // concatenation.
        onMobEvent(context, "AllCoursePage_AgeGroup_" + ageGroup);
    }

    /**
     * 精品课搜索
     */
    public static void onEventHomeCampusesTotalCourseSearch(Context context) {
        // Sends no properties of its own.
        onMobEvent(context, "AllCoursePage_Search");
    }

    /**
     * 首页精选课年龄分段
     */
    public static void onEventHomeCampusesFeaturedCourseAgeCategory(Context context) {
        // Sends no properties of its own.
        onMobEvent(context, "AhaChoicePage_AgeGroup");
    }

    /**
     * 首页精选课提供年龄
     */
    public static void onEventHomeCampusesFeaturedCourseAgeProvide(Context context) {
        // Sends no properties of its own.
        onMobEvent(context, "AhaChoicePage_ProvideAge");
    }

    /**
     * 精选课年龄变更
     */
    public static void onEventHomeCampusesFeaturedCourseAgeCategoryChange(Context context, String ageGroup) {
        // Builds the event id the same way as the total-course age change. For example, "6" yields
        // AhaChoicePage_AgeGroup_6.
        onMobEvent(context, "AhaChoicePage_AgeGroup_" + ageGroup);
    }

    /**
     * 精选课搜索
     */
    public static void onEventHomeCampusesFeaturedCourseSearch(Context context) {
        // Sends no properties of its own.
        onMobEvent(context, "AhaChoicePage_Search");
    }

    /**
     * 精选课每日推荐查看课程
     */
    public static void onEventDailyVideoLook(Context context, String groupId) {
        Map<String, String> eventMap = new HashMap<>();
        eventMap.put("CourseID", groupId);
        // The group id goes under CourseID.
        onMobEvent(context, "AhaChoicePage_DailyLesson_SeeTheCourse", eventMap);
    }

    /**
     * 精选课我的推荐
     */
    public static void onEventDailyVideoPast(Context context) {
        // Sends no properties of its own.
        onMobEvent(context, "AhaChoicePage_DailyLesson_PastRecommended");
    }

    /**
     * 搜索结果点击课程
     */
    public static void onEventSearchResultCourseClick(Context context, String groupId) {
        Map<String, String> eventMap = new HashMap<>();
        eventMap.put("CourseID", groupId);
        // The course id uses CourseID, while the subject and audio search results below use their
        // own keys.
        onMobEvent(context, "SearchPage_Course", eventMap);
    }

    /**
     * 精选课首页banner点击
     */
    public static void onEventFeaturedBannerClick(Context context, String bannerTitle, String bannerId) {
        Map<String, String> eventMap = new HashMap<>();
        eventMap.put("BannerName", bannerTitle);
        // The banner id goes under BannerNumber as a string, with no parsing.
        eventMap.put("BannerNumber", bannerId);
        onMobEvent(context, "AhaChoicePage_Banner", eventMap);
    }

    /**
     * 精选课首页爆款榜单点击
     */
    public static void onEventFeaturedEntrancePopularList(Context context) {
        // Sends no properties of its own.
        onMobEvent(context, "AhaChoicePage_RankingList");
    }

    /**
     * 精选课首页精选课点击
     */
    public static void onEventFeaturedEntranceFeaturedList(Context context) {
        // Sends no properties of its own.
        onMobEvent(context, "AhaChoicePage_SelectedCourseList");
    }

    /**
     * 精选课首页会员点击
     */
    public static void onEventFeaturedEntranceMember(Context context) {
        // Sends no properties of its own.
        onMobEvent(context, "AhaChoicePage_Member");
    }

    /**
     * 精选课试用课点击立即预约
     */
    public static void onEventFeaturedBookingButtonClick(Context context, String courseId) {
        Map<String, String> eventMap = new HashMap<>();
        eventMap.put("CourseID", courseId);
        // The course id uses the shared CourseID key.
        onMobEvent(context, "AhaChoicePage_NewLessonBooking_Booking", eventMap);
    }

    /**
     * 精选课试用课点击更多
     */
    public static void onEventFeaturedBookingMoreClick(Context context) {
        // Sends no properties of its own.
        onMobEvent(context, "AhaChoicePage_NewLessonBooking_More");
    }

    /**
     * 精选课点击专题课
     */
    public static void onEventFeaturedSubjectCourseClick(Context context, String groupId, String ageGroup, String subjectId, String subjectName, Integer type) {
        Map<String, String> eventMap = new HashMap<>();
        eventMap.put("AgeGroupName", ageGroup);
        eventMap.put("SubjectID", subjectId);
        eventMap.put("SubjectName", subjectName);
        eventMap.put("CourseID", groupId);
        // Converted to a String for the String-valued map. A null type sends "1", and type 2 sends
        // "2".
        eventMap.put("type", type == null ? "1" : type.toString());
        onMobEvent(context, "AhaChoicePage_Subject_course", eventMap);
    }

    /**
     * 精选课点击学部是更多点击
     */
    public static void onEventFeaturedSubjectMoreClick(Context context, String path, String ageGroup, String subjectId, String subjectName) {
        Map<String, String> eventMap = new HashMap<>();
        eventMap.put("AgeGroupName", ageGroup);
        eventMap.put("SubjectID", subjectId);
        eventMap.put("SubjectName", subjectName);
        // The path is sent under SubjectLink, alongside the same subject keys as the exposure
        // event.
        eventMap.put("SubjectLink", path);
        onMobEvent(context, "AhaChoicePage_Subject_Headline_More", eventMap);
    }

    /**
     * 精选课点击学部曝光
     */
    public static void onEventFeaturedSubjectShow(Context context, String ageGroup, String subjectId, String subjectName) {
        Map<String, String> eventMap = new HashMap<>();
        eventMap.put("AgeGroupName", ageGroup);
        eventMap.put("SubjectID", subjectId);
        eventMap.put("SubjectName", subjectName);
        // Same subject keys as the more-click report, without the link.
        onMobEvent(context, "AhaChoicePage_SubjectShow", eventMap);
    }

    /**
     * 精选课点击猜你喜欢
     */
    public static void onEventFeaturedRecommendCourseClick(Context context, String groupId) {
        Map<String, String> eventMap = new HashMap<>();
        eventMap.put("CourseID", groupId);
        // The course id uses the shared CourseID key.
        onMobEvent(context, "AhaChoicePage_guessyoulike_course", eventMap);
    }

    /**
     * 点击我的课程
     */
    public static void onEventMyCourseListCourseClick(Context context, String groupId) {
        Map<String, String> eventMap = new HashMap<>();
        eventMap.put("CourseID", groupId);
        // The course id uses the shared CourseID key.
        onMobEvent(context, "MyCoursePage_Course", eventMap);
    }

    /**
     * 点击秒懂
     */
    public static void onEventCuriousStarShortVideoClick(Context context, String videoId) {
        Map<String, String> eventMap = new HashMap<>();
        // The video id is sent under VideoID, the same key the recommend reports below use.
        eventMap.put("VideoID", videoId);
        onMobEvent(context, "InquisitiveStarPage_WantKnow_Video", eventMap);
    }

    /**
     * 点击秒懂更多
     */
    public static void onEventCuriousStarShortVideoMoreClick(Context context) {
        // Sends no properties of its own.
        onMobEvent(context, "InquisitiveStarPage_WantKnow_More");
    }

    /**
     * 圈子点击某个话题
     */
    public static void onEventCuriousStarClassmateClick(Context context, String path) {
        Map<String, String> eventMap = new HashMap<>();
        // The topic path is stored under TopicLink, shared with the activities report.
        eventMap.put("TopicLink", path);
        onMobEvent(context, "InquisitiveStarPage_SchoolMateSay_Topic", eventMap);
    }

    /**
     * 点击活动和快来秀出你吧tab
     */
    public static void onEventCuriousStarActivitiesClick(Context context, String path) {
        Map<String, String> eventMap = new HashMap<>();
        // Same key as the classmate topic click, under a different event id.
        eventMap.put("TopicLink", path);
        onMobEvent(context, "InquisitiveStarPage_FunActivity_Topic", eventMap);
    }

    /**
     * 引导设置宝贝信息页参列表页
     */
    public static void onEventLoginGuideEditChildInfoButtonClick(Context context) {
        // Sends no properties of its own.
        onMobEvent(context, "ChooseGenderAgePage_ViewRecommendedCourses");
    }

    /**
     * 领取大礼包引导参加页
     */
    public static void onEventLoginGuideRecommendCourseButtonClick(Context context) {
        // Sends no properties of its own.
        onMobEvent(context, "GiftBagGetPage_getfreebag");
    }

    /**
     * 我的点击家长控制入口
     */
    public static void onEventHomePersonalParentsCenterClick(Context context) {
        // Sends no properties of its own.
        onMobEvent(context, "MePage_ParentalControl");
    }

    /**
     * 我的点击帐号管理入口
     */
    public static void onEventHomePersonalAccountManageClick(Context context) {
        // Sends no properties of its own.
        onMobEvent(context, "MePage_AccountManagement");
    }

    /**
     * 我的点击微信周报入口
     */
    public static void onEventHomePersonalWechatReportClick(Context context) {
        // Sends no properties of its own.
        onMobEvent(context, "MePage_WechetWeeklyReport");
    }

    /**
     * 我的点击我的服务入口
     */
    public static void onEventHomePersonalMyServiceClick(Context context) {
        // Sends no properties of its own.
        onMobEvent(context, "MePage_CustomerService");
    }

    /**
     * 我的点击关于我们
     */
    public static void onEventHomePersonalAboutUsClick(Context context) {
        // Sends no properties of its own.
        onMobEvent(context, "MePage_AboutUs");
    }

    /**
     * 我的点击会员权益
     */
    public static void onEventHomePersonalMembershipEquityClick(Context context) {
        // Sends no properties of its own.
        onMobEvent(context, "MePage_memberRight");
    }

    /**
     * 我的点击会员续费
     */
    public static void onEventHomePersonalMembershipRenewClick(Context context) {
        // Sends no properties of its own.
        onMobEvent(context, "MePage_Renew");
    }

    /**
     * 我的点击购买记录
     */
    public static void onEventHomePersonalMembershipHistoryClick(Context context) {
        // Sends no properties of its own.
        onMobEvent(context, "MePage_PurchaseHistory");
    }

    /**
     * 我的点击管理自动续费
     */
    public static void onEventHomePersonalManageRenewClick(Context context) {
        // Sends no properties of its own.
        onMobEvent(context, "MePage_ManageAutomaticRenewal");
    }

    /**
     * 我的点击开通连续包月
     */
    public static void onEventHomePersonalOpenAuthRenewClick(Context context) {
        // Sends no properties of its own.
        onMobEvent(context, "MePage_TobeConsecutiveMonthlyMember");
    }

    /**
     * 我的点击宝贝头像
     */
    public static void onEventHomePersonalChildAvatarClick(Context context, String loginStatus) {
        Map<String, String> eventMap = new HashMap<>();
        // The login status string is passed through unchanged under UserState.
        eventMap.put("UserState", loginStatus);
        onMobEvent(context, "MePage_UserInfo_Profile", eventMap);
    }

    /**
     * 我的点击开通会员
     */
    public static void onEventHomePersonalOpenMembershipClick(Context context, String loginStatus) {
        Map<String, String> eventMap = new HashMap<>();
        // Same UserState key as the avatar click.
        eventMap.put("UserState", loginStatus);
        onMobEvent(context, "MePage_TobeMember", eventMap);
    }

    /**
     * 精品课点击分类
     */
    public static void onEventHomeCampusesTotalCourseCategoryClick(Context context, String categoryName) {
        Map<String, String> eventMap = new HashMap<>();
        // The category name goes under TypeName.
        eventMap.put("TypeName", categoryName);
        onMobEvent(context, "AllCoursePage_Type", eventMap);
    }

    /**
     * 精品课点击课程列表
     */
    public static void onEventHomeCampusesTotalCourseClick(Context context, String groupId) {
        Map<String, String> eventMap = new HashMap<>();
        // The course id uses the shared CourseID key.
        eventMap.put("CourseID", groupId);
        onMobEvent(context, "AllCoursePage_CourseList", eventMap);
    }

    /**
     * 搜索页点击精选热词
     */
    public static void onEventSearchPopularTopWordClick(Context context) {
        // Sends no properties of its own.
        onMobEvent(context, "SearchPage_HotSearch_Default");
    }

    /**
     * 搜索页点击非精选热词
     */
    public static void onEventSearchPopularNonTopWordClick(Context context) {
        // Sends no properties of its own.
        onMobEvent(context, "SearchPage_HotSearch_NonDefault");
    }

    /**
     * 搜索页点击搜索记录
     */
    public static void onEventSearchHistoryWordClick(Context context) {
        // Sends no properties of its own.
        onMobEvent(context, "SearchPage_SearchHistory");
    }

    /**
     * 搜索页点击联想词
     */
    public static void onEventSearchSuggestWordClick(Context context) {
        // Sends no properties of its own.
        onMobEvent(context, "SearchPage_AssociativeSearchWord");
    }

    /**
     * 选课社点击返回按钮
     */
    public static void onEventAttendClassBackClick(Context context) {
        // Sends no properties of its own.
        onMobEvent(context, "CourseOutlinePage_Back");
    }

    /**
     * 选课社点击课程详情
     */
    public static void onEventAttendClassCourseDetailClick(Context context) {
        // Sends no properties of its own.
        onMobEvent(context, "CourseOutlinePage_Introduce");
    }

    /**
     * 选课社制定学习计划点击
     */
    public static void onEventAttendClassCourseAddStudyPlan(Context context, String courseId) {
        Map<String, String> eventMap = new HashMap<>();
        // The course id uses the shared CourseID key.
        eventMap.put("CourseID", courseId);
        onMobEvent(context, "CourseOutlinePage_Plan", eventMap);
    }

    /**
     * 选课社课次列表点击
     */
    public static void onEventAttendClassCourseItemClick(Context context) {
        // No room id is attached, only the identity fields.
        onMobEvent(context, "CourseOutlinePage_Room");
    }

    /**
     * 选课社点击分享课程
     */
    public static void onEventAttendClassShareClick(Context context, String courseId) {
        Map<String, String> eventMap = new HashMap<>();
        // The course id uses the shared CourseID key.
        eventMap.put("CourseID", courseId);
        onMobEvent(context, "CourseOutlinePage_Share", eventMap);
    }

    /**
     * 选课社续接学习点击
     */
    public static void onEventAttendClassQuickPlay(Context context) {
        // Sends no properties of its own.
        onMobEvent(context, "CourseOutlinePage_ContinueStudy");
    }

    /**
     * 选课社点击海报分享
     */
    public static void onEventAttendClassPosterShareClick(Context context, String courseId) {
        Map<String, String> eventMap = new HashMap<>();
        // Same key as the share click, under the poster event id.
        eventMap.put("CourseID", courseId);
        onMobEvent(context, "CourseOutlinePage_StudyPosterShare", eventMap);
    }

    /**
     * 音频课程观看时长
     */
    public static void onEventAudioLessonPlayTime(Context context, String story_uuid, String work_id,
                                                  String audio_id, long playTime, long lastPlayTime,
                                                  String app_type, String channel) {
        // Anything under one second sends nothing. From 1000 ms upward an event is always sent.
        if (playTime < 1000) {
            return;
        }
        HashMap<String, Object> eventMap = new HashMap<>();
        eventMap.put("work_id", work_id);
        eventMap.put("audio_id", audio_id);
        //以秒为单位 不足1秒钟也算1秒钟
        eventMap.put("play_time", (int) Math.ceil((double) playTime / 1000));
        // lastPlayTime is rounded up the same way but is not filtered, so 0 stays 0 and 1 ms
        // becomes 1.
        eventMap.put("last_play_time", (int) Math.ceil((double) lastPlayTime / 1000));
        eventMap.put("story_uuid", story_uuid);
        // channel and app_type come from the caller here, whereas the course video report reads
        // them from Build.
        eventMap.put("channel", channel);
        eventMap.put("app_type", app_type);
        // Tracked and then flushed, like the course video play-time report.
        onSensorsEvent(context, "story_playtime", eventMap);
        onSensorsEventFlush(context);
    }

    /**
     * 音频课程播放
     * 音频开始播放的时候上传一个事件
     */
    public static void onEventAudioLessonPlay(Context context, String storyId, String workId, String audioId) {
        HashMap<String, Object> eventMap = new HashMap<>();
        eventMap.put("work_id", workId);
        eventMap.put("audio_id", audioId);
        // Parameter storyId is sent under story_uuid, the same key the play-time event uses.
        eventMap.put("story_uuid", storyId);
        onSensorsEvent(context, "story_play", eventMap);
    }

    /**
     * 音频课程进入后台
     */
    public static void onEventAudioFloatingExpand(Context context) {
        // Sends no properties of its own.
        onMobEvent(context, "stories_backstage_play_open");
    }

    /**
     * 音频课程后台播放进入详情
     */
    public static void onEventAudioFloatingExpandEnter(Context context) {
        // Sends no properties of its own.
        onMobEvent(context, "stories_backstage_play_detail");
    }

    /**
     * 音频课程点击无权限的正课事件
     */
    public static void onEventShowAudioNoPermissionDialog(Context context) {
        // Sends no properties of its own.
        onMobEvent(context, "stories_Popup");
    }

    /**
     * 音频课程弹窗充值事件事件
     */
    public static void onEventAudioNoPermissionDialogBuy(Context context) {
        // Sends no properties of its own.
        onMobEvent(context, "stories_Popup_openmembe");
    }

    /**
     * 音频课程弹窗关闭事件事件
     */
    public static void onEventAudioNoPermissionDialogClose(Context context) {
        // Sends no properties of its own.
        onMobEvent(context, "stories_Popup_close");
    }

    /**
     * 音频课程收藏事件事件
     */
    public static void onEventAudioCollection(Context context, String collectTitle, String collectionType) {
        HashMap<String, String> eventMap = new HashMap<>();
        eventMap.put("stories_name", collectTitle);
        // The collection state string is passed as given, so the caller decides the values for
        // collect and uncollect.
        eventMap.put("stories_Collection_state", collectionType);
        onMobEvent(context, "stories_Collection", eventMap);
    }

    /**
     * 音频课程分享事件事件
     */
    public static void onEventAudioShare(Context context, String titleString, String platformString) {
        HashMap<String, String> eventMap = new HashMap<>();
        // The time is a client-side string formatted by DateUtil with this pattern when the share
        // is reported, not when the upload happens.
        eventMap.put("handle_time", DateUtil.getCurrentDateTime("yyyy-MM-dd HH:mm:ss"));
        eventMap.put("share_content", titleString);
        eventMap.put("share_channel", platformString);
        onMobEvent(context, "stories_share", eventMap);
    }

    /**
     * 开屏广告点击
     */
    public static void onEventLaunchImageClick(Context context, String idValue) {
        HashMap<String, String> eventMap = new HashMap<>();
        eventMap.put("AdID", idValue);
        // The ad id goes under AdID, the same key as the exposure report further down.
        onMobEvent(context, "AdvertisePage_ClicktoAd", eventMap);
    }


    /**
     * 秒懂视频banner点击
     */
    public static void onEventShortVideoBannerClick(Context context, String subjectName, String subjectId) {
        Map<String, String> eventMap = new HashMap<>();
        eventMap.put("SubjectName", subjectName);
        eventMap.put("SubjectID", subjectId);
        // The subject name and id are both stored as strings.
        onMobEvent(context, "WantKnowPage_Subject", eventMap);
    }

    /**
     * 秒懂视频 我的收藏点击
     */
    public static void onEventShortVideoMyCollectClick(Context context) {
        // Sends no properties of its own.
        onMobEvent(context, "WantKnowPage_Collect");
    }

    /**
     * 秒懂视频 分类 点击
     */
    public static void onEventShortVideoCategoryClick(Context context, String subjectName) {
        Map<String, String> eventMap = new HashMap<>();
        eventMap.put("SortName", subjectName);
        // The subject name goes under SortName.
        onMobEvent(context, "WantKnowPage_Sort", eventMap);
    }

    /**
     * 秒懂视频 点击秒懂视频
     */
    public static void onEventShortVideoRecommendVideoPlay(Context context, String videoId, String videoName, String recommend_type, String traceId, String recommendId, String recommendName) {
        Map<String, String> eventMap = new HashMap<>();
        eventMap.put("VideoID", videoId);
        eventMap.put("VideoName", videoName);
        // All six arguments are stored unchanged. The recommend type stays a String and is not
        // defaulted when null.
        eventMap.put("RecommendType", recommend_type);
        eventMap.put("RecommendID", recommendId);
        eventMap.put("RecommendName", recommendName);
        eventMap.put("TraceID", traceId);
        onMobEvent(context, "WantKnowPage_Video_Recommend", eventMap);
    }

    /**
     * 秒懂视频视频更多点击
     */
    public static void onEventShortVideoMoreButtonClick(Context context, String roomId, String roomName, String courseId, String courseName, String traceId) {
        Map<String, String> eventMap = new HashMap<>();
        // Room, course and trace ids are passed as strings, and any of them may be null.
        eventMap.put("RoomID", roomId);
        eventMap.put("RoomName", roomName);
        eventMap.put("CourseID", courseId);
        eventMap.put("CourseName", courseName);
        eventMap.put("TraceID", traceId);
        onMobEvent(context, "WantKnowPage_Video_More", eventMap);
    }

    /**
     * 秒懂视频点击开通会员
     */
    public static void onEventShortVideoMembershipClick(Context context, String roomId, String roomName, String traceId) {
        Map<String, String> eventMap = new HashMap<>();
        // Same room and trace keys as the more-button report.
        eventMap.put("RoomID", roomId);
        eventMap.put("RoomName", roomName);
        eventMap.put("TraceID", traceId);
        onMobEvent(context, "WantKnowPage_Video_TobeMember", eventMap);
    }

    /**
     * 秒懂视频点击立即播放按钮按钮
     */
    public static void onEventShortVideoPlayNextClick(Context context, String roomId, String roomName, String traceId) {
        Map<String, String> eventMap = new HashMap<>();
        // Same three keys as the membership click, under the play-next event id.
        eventMap.put("RoomID", roomId);
        eventMap.put("RoomName", roomName);
        eventMap.put("TraceID", traceId);
        onMobEvent(context, "WantKnowPage_Video_PlayNext", eventMap);
    }

    /**
     * 更改年龄后要刷新课程
     */
    public static void onEventCourseListAgeChangeClick(Context context, String ageString) {
        Map<String, String> eventMap = new HashMap<>();
        // The age string goes under AgeName; this is a property, unlike the age-group event ids
        // above.
        eventMap.put("AgeName", ageString);
        onMobEvent(context, "AllCoursePage_ChangeAge", eventMap);
    }

    /**
     * 播放页获取小星星点击
     */
    public static void onEventCourseVideoPlayGetStatTipClick(Context context) {
        // Sends no properties of its own.
        onMobEvent(context, "ClassPlayPage_HowToGetStar");
    }

    /**
     * 播放页qa tab点击
     */
    public static void onEventCourseVideoPlayQaTabClick(Context context) {
        // Sends no properties of its own.
        onMobEvent(context, "ClassPlayPage_QA");
    }

    /**
     * 播放页关键点 tab点击
     */
    public static void onEventCourseVideoPlayPointTabClick(Context context) {
        // Sends no properties of its own.
        onMobEvent(context, "ClassPlayPage_KeyPoint");
    }

    /**
     * 播放页qa list item点击
     */
    public static void onEventCourseVideoPlayQaListItemClick(Context context) {
        // Sends no properties of its own.
        onMobEvent(context, "ClassPlayPage_QA_Q");
    }

    /**
     * 播放页qa list item follow点击
     */
    public static void onEventCourseVideoPlayQaFollowClick(Context context) {
        // Sends no properties of its own.
        onMobEvent(context, "ClassPlayPage_QA_Follow");
    }

    /**
     * 播放页qa list item unfollow点击
     */
    public static void onEventCourseVideoPlayQaUnFollowClick(Context context) {
        // Sends no properties of its own.
        onMobEvent(context, "ClassPlayPage_QA_Unfollow");
    }

    /**
     * 播放页点击提问点击
     */
    public static void onEventCourseVideoPlayAskQuestionClick(Context context) {
        // Sends no properties of its own.
        onMobEvent(context, "ClassPlayPage_Ask");
    }

    /**
     * 播放页作业
     */
    public static void onEventCourseVideoPlayWorkClick(Context context) {
        // Sends no properties of its own.
        onMobEvent(context, "ClassPlayPage_Work");
    }

    /**
     * 播放页分享
     */
    public static void onEventCourseVideoPlayShareClick(Context context) {
        // Sends no properties of its own.
        onMobEvent(context, "ClassPlayPage_Share");
    }

    /**
     * 播放页问答详情页面 点击关闭
     */
    public static void onEventQaQuestionDetailCloseClick(Context context) {
        // Sends no properties of its own.
        onMobEvent(context, "ClassPlayPage_QADetailPage_Close");
    }

    /**
     * 播放页问答详情页面 点击关注
     */
    public static void onEventQaQuestionDetailFollowClick(Context context) {
        // Sends no properties of its own.
        onMobEvent(context, "ClassPlayPage_QADetailPage_Follow");
    }

    /**
     * 播放页问答详情页面 点击取消关注
     */
    public static void onEventQaQuestionDetailUnFollowClick(Context context) {
        // Sends no properties of its own.
        onMobEvent(context, "ClassPlayPage_QADetailPage_Unfollow");
    }

    /**
     * 播放页问答详情页面 点击排序
     */
    public static void onEventQaQuestionDetailSortClick(Context context) {
        // Sends no properties of its own.
        onMobEvent(context, "ClassPlayPage_QADetailPage_Sortord");
    }

    /**
     * 播放页问答详情页面 点击排序 默认排序
     */
    public static void onEventQaQuestionDetailDefaultSortClick(Context context) {
        // Sends no properties of its own.
        onMobEvent(context, "ClassPlayPage_QADetailPage_Sortord_Default");
    }

    /**
     * 播放页问答详情页面 点击排序 按点赞降序
     */
    public static void onEventQaQuestionDetailThumbSortClick(Context context) {
        // Sends no properties of its own.
        onMobEvent(context, "ClassPlayPage_QADetailPage_Sortord_MostLike");
    }

    /**
     * 播放页问答详情页面 点击排序 只看老师
     */
    public static void onEventQaQuestionDetailTeacherOnlySortClick(Context context) {
        // Sends no properties of its own.
        onMobEvent(context, "ClassPlayPage_QADetailPage_Sortord_OnlyTeacher");
    }

    /**
     * 播放页问答详情页面 点击点赞
     */
    public static void onEventQaQuestionDetailThumbClick(Context context) {
        // Sends no properties of its own.
        onMobEvent(context, "ClassPlayPage_QADetailPage_Like");
    }

    /**
     * 播放页问答详情页面 点击回复
     */
    public static void onEventQaQuestionDetailAnswerClick(Context context) {
        // Sends no properties of its own.
        onMobEvent(context, "ClassPlayPage_QADetailPage_Answer");
    }

    /**
     * 精选课首页游客弹窗点击领取大礼包
     */
    public static void onEventHomeVisitorGiftConfirmButtonClick(Context context) {
        // Sends no properties of its own.
        onMobEvent(context, "AhaChoicePage_GiftBagWindowGetGiftBag");
    }

    /**
     * 精选课首页游客弹窗点击不参与
     */
    public static void onEventHomeVisitorGiftCloseClick(Context context) {
        // Sends no properties of its own.
        onMobEvent(context, "AhaChoicePage_GiftBagWindowClose");
    }

    /**
     * 精选课首页游客弹窗曝光
     */
    public static void onEventHomeVisitorGiftDialogShow(Context context) {
        // Sends no properties of its own.
        onMobEvent(context, "AhaChoicePage_GiftBagWindowExposure");
    }

    /**
     * 精选课首页游客会员弹窗点击开始学习
     */
    public static void onEventHomeMembershipDialogLearnClick(Context context) {
        // Sends no properties of its own.
        onMobEvent(context, "StudyPage_TrialMembershipWindowStartLearn");
    }

    /**
     * 精选课首页游客会员弹窗曝光
     */
    public static void onEventHomeMembershipDialogShow(Context context) {
        // Sends no properties of its own.
        onMobEvent(context, "StudyPage_TrialMembershipWindowExposure");
    }

    /**
     * 选课社下载点击
     */
    public static void onEventAttendClassDownloadClick(Context context, String groupId) {
        Map<String, String> eventMap = new HashMap<>();
        // The group id goes under CourseID, matching the download popup reports below.
        eventMap.put("CourseID", groupId);
        onMobEvent(context, "CourseOutlinePage_Download", eventMap);
    }

    /**
     * 开屏广告曝光
     */
    public static void onEventLaunchAdFragmentShow(Context context, String idValue) {
        HashMap<String, String> eventMap = new HashMap<>();
        // Same AdID key as the launch ad click.
        eventMap.put("AdID", idValue);
        onMobEvent(context, "AdvertisePage_Exposure", eventMap);
    }

    /**
     * 下载按钮弹窗曝光
     */
    public static void onEventDownloadMembershipDialogShow(Context context, String groupId) {
        Map<String, String> eventMap = new HashMap<>();
        // The course id uses the shared CourseID key.
        eventMap.put("CourseID", groupId);
        onMobEvent(context, "DownloadPopup_Exposure", eventMap);
    }

    /**
     * 下载按钮弹窗点击开通会员
     */
    public static void onEventDownloadMembershipDialogSubscribe(Context context, String groupId) {
        Map<String, String> eventMap = new HashMap<>();
        // Same key as the popup exposure.
        eventMap.put("CourseID", groupId);
        onMobEvent(context, "DownloadPopup_Subscription", eventMap);
    }

    /**
     * 下载列表未开通会员弹窗曝光
     */
    public static void onEventDownloadedMembershipShow(Context context) {
        // Sends no properties of its own.
        onMobEvent(context, "MyDownload_Exposure");
    }

    /**
     * 下载列表未开通会员弹窗开通会员点击
     */
    public static void onEventDownloadedMembershipSubscribe(Context context) {
        // Sends no properties of its own.
        onMobEvent(context, "MyDownload_Subscription");
    }

    /**
     * 搜索结果点击专辑
     */
    public static void onEventSearchResultSubjectClick(Context context, String subjectId) {
        Map<String, String> eventMap = new HashMap<>();
        // The subject id goes under SubjectID, the key the featured subject reports also use.
        eventMap.put("SubjectID", subjectId);
        onMobEvent(context, "SearchPage_Subject", eventMap);
    }

    /**
     * 搜索结果点击正课
     */
    public static void onEventSearchResultAudioClick(Context context, String workId) {
        Map<String, String> eventMap = new HashMap<>();
        // The work id goes under WorkID.
        eventMap.put("WorkID", workId);
        onMobEvent(context, "SearchPage_Stories", eventMap);
    }

    /**
     * 秒懂详情页推荐弹窗显示
     */
    public static void onEventShortVideoRecommendListShow(Context context, String videoId, String videoName, String traceId) {
        Map<String, String> eventMap = new HashMap<>();
        // The video id, name and trace id are sent as given.
        eventMap.put("VideoID", videoId);
        eventMap.put("VideoName", videoName);
        eventMap.put("TraceID", traceId);
        onMobEvent(context, "WantKnowPage_Video_RecommendShow", eventMap);
    }

    /**
     * 秒懂详情页开通会员弹窗显示
     */
    public static void onEventShortVideoOpenMembershipShow(Context context, String roomId, String roomName, String traceId) {
        Map<String, String> eventMap = new HashMap<>();
        // Same room and trace keys as the membership click report.
        eventMap.put("RoomID", roomId);
        eventMap.put("RoomName", roomName);
        eventMap.put("TraceID", traceId);
        onMobEvent(context, "WantKnowPage_Video_TobeMemberShow", eventMap);
    }

    /**
     * 秒懂更多弹窗显示
     */
    public static void onEventShortVideoMoreVideoShow(Context context, String roomId, String roomName, String traceId) {
        Map<String, String> eventMap = new HashMap<>();
        // Same keys as the other room-level short-video popups.
        eventMap.put("RoomID", roomId);
        eventMap.put("RoomName", roomName);
        eventMap.put("TraceID", traceId);
        onMobEvent(context, "WantKnowPage_Video_MoreShow", eventMap);
    }

    /**
     * 未激活弹窗展示
     */
    public static void onEventDialogUnActivationShow(Context context, String roomId, String roomName) {
        Map<String, String> eventMap = new HashMap<>();
        // The room id and name go under RoomID and RoomName, shared by all three dialog reports.
        eventMap.put("RoomID", roomId);
        eventMap.put("RoomName", roomName);
        onMobEvent(context, "ClassPlayPage_BackWindow_Show", eventMap);
    }

    /**
     * 未激活弹窗点击继续激活
     */
    public static void onEventDialogUnActivationNegativeButtonClick(Context context, String roomId, String roomName) {
        Map<String, String> eventMap = new HashMap<>();
        // Same payload as the dialog exposure.
        eventMap.put("RoomID", roomId);
        eventMap.put("RoomName", roomName);
        onMobEvent(context, "ClassPlayPage_BackWindow_ContinueStudy", eventMap);
    }

    /**
     * 未激活弹窗点击返回
     */
    public static void onEventDialogUnActivationPositiveButtonClick(Context context, String roomId, String roomName) {
        Map<String, String> eventMap = new HashMap<>();
        // Same payload as the dialog exposure.
        eventMap.put("RoomID", roomId);
        eventMap.put("RoomName", roomName);
        onMobEvent(context, "ClassPlayPage_BackWindow_Return", eventMap);
    }

    /**
     * 点击逆天榜按钮
     */
    public static void onEventCourseVideoRankingClick(Context context, String roomId, String roomName, String currentRank) {
        Map<String, String> eventMap = new HashMap<>();
        eventMap.put("RoomID", roomId);
        eventMap.put("RoomName", roomName);
        // The current rank is passed as a String and sent unchanged.
        eventMap.put("CurrentRank", currentRank);
        onMobEvent(context, "ClassPlayPage_RankingList", eventMap);
    }

    /**
     * 首页弹窗点击
     */
    public static void onEventHomeDialogBillboardClick(Context context, String name, String url) {
        HashMap<String, String> eventMap = new HashMap<>();
        // The name and URL go under PopupPic and PopupUrl, matching the show report below.
        eventMap.put("PopupPic", name);
        eventMap.put("PopupUrl", url);
        onMobEvent(context, "AhaChoicePage_OpWindow_Click", eventMap);
    }

    /**
     * 首页弹窗显示
     */
    public static void onEventHomeDialogBillboardShow(Context context, String name, String url) {
        HashMap<String, String> eventMap = new HashMap<>();
        // Same keys as the popup click.
        eventMap.put("PopupPic", name);
        eventMap.put("PopupUrl", url);
        onMobEvent(context, "AhaChoicePage_OpWindow_Show", eventMap);
    }

    /**
     * Sends an event with no caller properties. The null map is replaced by an empty one in the
     * overload.
     */
    public static void onSensorsEvent(Context context, String eventId) {
        onSensorsEvent(context, eventId, null);
    }

    /**
     * Copies the map into a new JSONObject and tracks it. Any exception inside, from the JSON copy
     * or the SDK, is caught and logged, so the caller never sees a failure and that event is lost.
     * The caller's map is read but not modified.
     */
    public static void onSensorsEvent(Context context, String eventId, HashMap<String, Object> eventMap) {
        try {
            // Null becomes an empty map, so the loop and the log below still work.
            if (eventMap == null) {
                eventMap = new HashMap<>();
            }
            JSONObject properties = new JSONObject();
            // Each entry is copied one by one. HashMap order is unspecified, which does not matter
            // because JSON object keys are unordered.
            for (Map.Entry<String, Object> entry : eventMap.entrySet()) {
                properties.put(entry.getKey(), entry.getValue());
            }
            // sharedInstance is looked up with the given Context on every call rather than stored.
            SensorsDataAPI.sharedInstance(context).track(eventId, properties);
            // Logged only after track returns, so a thrown exception skips this line and goes to
            // the error log instead.
            LogUtil.log("onSensorsEvent: " + eventId + "-" + eventMap.toString());
        } catch (Exception e) {
            LogUtil.logError("onSensorsEvent", e);
        }
    }

    /**
     * Not inside a try block, unlike onSensorsEvent, so an exception from the SDK propagates to
     * the calling reporter.
     */
    public static void onSensorsEventFlush(Context context) {
        SensorsDataAPI.sharedInstance(context).flush();
    }

    /**
     * Writes user_id and imei into the caller's map, so the map must be mutable and any caller
     * keys with those names are overwritten. The same enriched map is then passed to GrowingIO, so
     * both destinations receive identical properties.
     */
    public static void onMobEvent(Context context, String eventId, Map<String, String> eventMap) {
        // getUserInfo must return non-null. A null or empty user_id is sent as "0".
        String userId = UserInfoManager.getInstance().getUserInfo().user_id;
        if (!TextUtils.isEmpty(userId)) {
            eventMap.put("user_id", userId);
        } else {
            eventMap.put("user_id", "0");
        }
        // The identity value comes from DeviceUtil.getIdentity and is stored under imei on every
        // event.
        eventMap.put("imei", DeviceUtil.getIdentity(context));
                // There is no try block here, so an exception from MobclickAgent skips the
                // GrowingIO call below.
                MobclickAgent.onEvent(context, eventId, eventMap);
        LogUtil.log("onMobEvent: " + eventId + ":  " + eventMap.toString());
        // The GrowingIO copy uses the Umeng-style event id as its event key.
        onGioEvent(eventId, eventMap);
    }

    /**
     * Passes a fresh mutable map rather than null, because the overload writes user_id and imei
     * into it.
     */
    public static void onMobEvent(Context context, String eventId) {
        onMobEvent(context, eventId, new HashMap<>());
    }

    /**
     * Sends a GrowingIO event with an empty map. Unlike the onMobEvent path, no user_id or imei is
     * added here.
     */
    public static void onGioEvent(String eventKey) {
        onGioEvent(eventKey, new HashMap<>());
    }

    /**
     * Converts the String map to an org.json JSONObject and tracks it with GrowingIO. Exceptions
     * are printed and the event is dropped.
     */
    public static void onGioEvent(String eventKey, Map<String, String> eventMap) {
        try {
            // JSON.toJSONString serializes the map, and the JSONObject constructor parses the text
            // back. This produces the org.json type that track takes.
            String eventJson = JSON.toJSONString(eventMap);
            JSONObject obj = new JSONObject(eventJson);
                        // Reached only when conversion succeeds. A failure here does not undo the
                        // MobclickAgent event already sent by onMobEvent.
                        GrowingIO.getInstance().track(eventKey, obj);
            LogUtil.log("onGioEvent: " + eventKey + ":  " + eventMap.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the current membership and user id, registers them as Sensors super properties, and
     * sets them as Bugtags user data. Call it again whenever membership or login changes so later
     * events carry current values.
     */
    public static void resetEventBasicUserInfo() {
        // Created outside the try so it exists before any read. It is filled and registered only
        // if every read succeeds.
        JSONObject obj = new JSONObject();
        try {
            MembershipInfoBean membershipInfoBean = UserInfoManager.getInstance().getUserMembershipInfo();
            // Each boxed field defaults to 0 when null. For example, member_status null becomes 0
            // and 2 stays 2. The same rule applies to the next two lines.
            int memberStatus = membershipInfoBean.member_status == null ? 0 : membershipInfoBean.member_status;
            int memberType = membershipInfoBean.goods_member_type == null ? 0 : membershipInfoBean.goods_member_type;
            int memberPlan = membershipInfoBean.contract_status == null ? 0 : membershipInfoBean.contract_status;
            // An empty user id becomes "0", the same fallback onMobEvent uses for user_id,
            // although here it is stored under user_info.
            String userInfo = TextUtils.isEmpty(UserInfoManager.getInstance().getUserInfo().user_id) ? "0" : UserInfoManager.getInstance().getUserInfo().user_id;
            obj.put("member_status", memberStatus);
            obj.put("member_type", memberType);
            obj.put("member_plan", memberPlan);
            obj.put("user_info", userInfo);
            // The no-argument sharedInstance is used because no Context is available here. When it
            // returns null, registration is skipped but the Bugtags values below are still set.
            SensorsDataAPI api = SensorsDataAPI.sharedInstance();
            if (api != null) {
                                // Super properties are added by the SDK to every event tracked
                                // afterwards, so the member fields appear even on events whose
                                // maps omit them.
                                api.registerSuperProperties(obj);
            }
            // Bugtags stores strings, so the integers are converted with String.valueOf. For
            // example, 0 becomes "0".
            Bugtags.setUserData("member_status", String.valueOf(memberStatus));
            Bugtags.setUserData("member_type", String.valueOf(memberType));
            Bugtags.setUserData("member_plan", String.valueOf(memberPlan));
            Bugtags.setUserData("user_info", userInfo);

        } catch (Exception e) {
            // Any exception, such as getUserMembershipInfo returning null, stops the remaining
            // steps, and the exception is only printed.
            e.printStackTrace();
        }
    }
}
