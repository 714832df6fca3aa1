/*
 * Answers the app's API from the seed.json catalogue and from maps held in this object, so
 * accounts, tokens, orders and progress last only as long as the process. Verification codes are
 * written to the server log, never sent by SMS or voice call. Third-party sign-ins always fail.
 * Orders stay unpaid, with payment data that carries fixed placeholder signatures.
 */
package com.zenrelin.ahaschool.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.GZIPInputStream;

/**
 * The backend's data and rules for StubServer: the seed data (seed.json beside this class), what
 * changed during the run (accounts, logins, collections, study plans, progress, orders,
 * questions...), and one answer per API path. Every answer is worked out from the data and the
 * request: lists filter, sort and page (the cursor is the offset of the next page, "" on the last
 * one); details look up by id; ownership, watch permission, membership and lock flags come from
 * the account's data. A request it cannot answer gets the error envelope with a message.
 */
final class StubBackend {

    /** One API request as the server received it; routes may set the reply's cursor or extras. */
    static final class Call {
        final String method;
        final String path;
        final Map<String, String> query;
        final JSONObject body;
        final String authorization;
        final String userAgent;
        String remoteAddress;
        JSONObject user;
        String cursor;
        final Map<String, Object> extra = new LinkedHashMap<>();

        Call(String method, String path, Map<String, String> query, JSONObject body, String authorization, String userAgent) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body == null ? new JSONObject() : body;
            this.authorization = authorization;
            this.userAgent = userAgent;
        }

        String q(String name) {
            return query.get(name);
        }

        int qInt(String name, int fallback) {
            return toInt(query.get(name), fallback);
        }

        String b(String name) {
            return body.getString(name);
        }
    }

    /** An answer with a non-zero code: its message is what the app shows. */
    static final class Failure extends RuntimeException {
        final int code;

        Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private interface Route {
        Object answer(Call call);
    }

    static final int CODE_OK = 0;
    static final int CODE_BAD_REQUEST = 400;
    static final int CODE_NOT_LOGGED_IN = 401;
    static final int CODE_FORBIDDEN = 403;
    static final int CODE_NOT_FOUND = 404;
    // LoginPresenter shows this code's message and still counts the child upload as done
    static final int CODE_CHILD_INFO_EXISTS = 179009;

    private static final String SEED_PATH = "stubs/server/com/zenrelin/ahaschool/server/seed.json";
    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final long DAY = 24L * 60 * 60 * 1000;
    private static final long CODE_LIFETIME = 10L * 60 * 1000;
    private static final int NEAR_EXPIRE_DAYS = 7;

    private final String host;
    private final StubUploadService uploads;
    private final JSONObject seed;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Route> routes = new HashMap<>();

    // catalogue, indexed once
    private final Map<String, JSONObject> courses = new LinkedHashMap<>();
    private final Map<String, JSONObject> roomsByNo = new LinkedHashMap<>();
    private final Map<String, JSONObject> roomsById = new HashMap<>();
    private final Map<String, JSONObject> courseOfRoom = new HashMap<>();
    private final Map<String, JSONObject> audioCourses = new LinkedHashMap<>();
    private final Map<String, JSONObject> shortVideos = new LinkedHashMap<>();
    private final Map<String, JSONObject> people = new HashMap<>();

    // state of the run
    private final Map<String, JSONObject> users = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String[]> codes = new HashMap<>();
    private final Map<String, String[]> bindChecks = new HashMap<>();
    private final List<JSONObject> questions = new ArrayList<>();
    private final List<JSONObject> orders = new ArrayList<>();
    private final List<JSONObject> devices = new ArrayList<>();
    private final List<JSONObject> feedbacks = new ArrayList<>();
    private final List<JSONObject> subscribeMessages = new ArrayList<>();
    private final Map<String, JSONObject> posters = new HashMap<>();
    private final Map<String, Integer> recommendBatches = new HashMap<>();
    private long nextId = 500000;

    StubBackend(String host, StubUploadService uploads) {
        this.host = host;
        this.uploads = uploads;
        this.seed = JSON.parseObject(readSeed().replace("{host}", host));
        for (JSONObject course : list(seed, "courses")) {
            courses.put(course.getString("id"), course);
            for (JSONObject room : rooms(course)) {
                roomsByNo.put(room.getString("room_no"), room);
                roomsById.put(room.getString("id"), room);
                courseOfRoom.put(room.getString("room_no"), course);
            }
        }
        for (JSONObject audio : list(seed, "audio_courses")) {
            audioCourses.put(audio.getString("id"), audio);
        }
        for (JSONObject video : list(seed, "short_videos")) {
            shortVideos.put(video.getString("id"), video);
        }
        for (JSONObject person : list(seed, "people")) {
            people.put(person.getString("user_id"), person);
        }
        for (JSONObject user : list(seed, "users")) {
            users.put(user.getString("user_id"), user);
        }
        questions.addAll(list(seed, "questions"));
        registerRoutes();
    }

    private static String readSeed() {
        try (InputStream in = StubBackend.class.getResourceAsStream("seed.json")) {
            if (in != null) {
                return new String(StubServer.readAll(in), StandardCharsets.UTF_8);
            }
            return new String(Files.readAllBytes(new File(SEED_PATH).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("seed data not found (" + SEED_PATH + ", run from the project root)", e);
        }
    }

    /**
     * The envelope for one request: code 0 with data (and cursor) or the error code and message.
     */
    synchronized JSONObject answer(Call call) {
        JSONObject envelope = new JSONObject(true);
        try {
            Route route = routes.get(call.path);
            if (route == null) {
                throw new Failure(CODE_NOT_FOUND, "接口不存在：" + call.path);
            }
            call.user = userOfToken(call.authorization);
            Object data = route.answer(call);
            envelope.put("code", CODE_OK);
            envelope.put("message", "成功");
            envelope.put("cursor", call.cursor);
            envelope.put("data", data);
            envelope.putAll(call.extra);
        } catch (Failure failure) {
            envelope.put("code", failure.code);
            envelope.put("message", failure.getMessage());
        }
        return envelope;
    }

    synchronized String lastVerificationCode(String mobile) {
        String[] issued = codes.get(mobile);
        return issued == null ? null : issued[0];
    }

    private void registerRoutes() {
        // app, device and configuration
        routes.put("device/info/upload", this::uploadDeviceInfo);
        routes.put("device/activation_status", this::deviceActivationStatus);
        routes.put("app/version/check", this::checkVersion);
        routes.put("app/launch_ad", call -> required(seed.getJSONObject("launch_ad"), "暂无启动广告"));
        routes.put("app/country_code/list", call -> seed.getJSONArray("country_codes"));
        routes.put("app/city/list", call -> seed.getJSONObject("cities").toJSONString());
        routes.put("course/config", call -> seed.getJSONObject("config"));
        routes.put("home/billboard", call -> required(seed.getJSONObject("billboard"), "暂无公告"));
        routes.put("upload/token", this::uploadToken);
        routes.put("feedback/tv_play", this::tvPlayFeedback);
        routes.put("wechat/subscribe_message/send", this::sendSubscribeMessage);
        routes.put("wechat/attention/status", this::wechatAttentionStatus);
        // login and user
        routes.put("verification_code/send", this::sendVerificationCode);
        routes.put("login/phone", this::phoneLogin);
        routes.put("login/wechat", this::thirdPartyLogin);
        routes.put("user/mobile/bind/check", this::checkMobileBind);
        routes.put("user/child/upload", this::uploadChildInfo);
        routes.put("user/info", call -> personalInfo(needUser(call)));
        routes.put("user/info/update", this::updateUserInfo);
        routes.put("user/address/list", call -> addresses(needUser(call)));
        routes.put("user/balance", call -> balance(needUser(call)));
        routes.put("user/address/create", call -> saveAddress(call, false));
        routes.put("user/address/update", call -> saveAddress(call, true));
        routes.put("user/address/delete", this::deleteAddress);
        routes.put("user/address/select", this::selectAddress);
        routes.put("user/child/update", this::updateChildInfo);
        routes.put("user/account/bind/detail", this::accountBindDetail);
        routes.put("user/account/bind/course/list", this::accountBindCourseList);
        routes.put("user/account/bind", this::accountBind);
        routes.put("user/wechat/bind", this::bindWechat);
        routes.put("user/gift/bag", this::giftBag);
        routes.put("net_diagnosis/client_ip", call -> call.remoteAddress);
        // courses and lessons
        routes.put("course/list", this::courseList);
        routes.put("course/detail", this::courseDetail);
        routes.put("course/detail/info", call -> productDetail(courseOrFail(call.q("course_id")), call.user));
        routes.put("product/detail", call -> productDetail(courseOfProduct(call.q("product_id")), call.user));
        routes.put("course/my/list", this::myCourseList);
        routes.put("course/recent_study/list", this::recentStudyList);
        routes.put("course/recommend", this::recommendCourse);
        routes.put("course/room/info", this::roomInfo);
        routes.put("lesson/list", this::lessonList);
        routes.put("course/gift/share_url", this::courseGiftShareUrl);
        routes.put("course/video/exchange", this::exchangeCourseVideo);
        routes.put("ticket/count", this::ticketCount);
        routes.put("ticket/list", this::ticketList);
        routes.put("course/collect", this::collectCourse);
        routes.put("course/collect/list", this::collectedCourseList);
        routes.put("course/update_progress/list", this::courseUpdateProgress);
        routes.put("course/booking/update", this::updateBooking);
        routes.put("star_activity/ranking", this::starActivityRanking);
        routes.put("v3/logs/create", this::sensorsEvents);
        routes.put("star_poster/image_url", this::starPosterImageUrl);
        routes.put("star_poster/show_status/update", this::updateStarPosterShowStatus);
        routes.put("poster/id", this::posterId);
        routes.put("poster/create", this::createPoster);
        // home pages
        routes.put("campuses/featured", this::campusesFeatured);
        routes.put("campuses/featured/recommend_course/list", this::campusesRecommendCourses);
        routes.put("campuses/curious_star", this::curiousStar);
        routes.put("study/home", this::homeStudy);
        // study plan
        routes.put("study_plan/update", this::updateStudyPlan);
        routes.put("study_plan/add_course/list", this::studyPlanAddCourseList);
        routes.put("study_plan/course/list", this::studyPlanCourseList);
        routes.put("study_plan/completed/list", this::studyPlanCompletedList);
        routes.put("study_plan/interest_label/list", this::interestLabels);
        routes.put("study_plan/open", this::openStudyPlan);
        routes.put("study_plan/recommend_course", this::studyPlanRecommendCourse);
        // audio
        routes.put("audio/course/detail", this::audioCourse);
        routes.put("audio/course/collect", this::collectAudioCourse);
        routes.put("audio/collect/list", this::collectedAudioList);
        // short videos
        routes.put("short_video/config", call -> seed.getJSONObject("short_video_config"));
        routes.put("short_video/list", this::shortVideoList);
        routes.put("short_video/recommend/list", this::shortVideoRecommendList);
        routes.put("short_video/collection/list", this::shortVideoCollectionList);
        routes.put("short_video/collect", this::collectShortVideo);
        routes.put("short_video/thumb", this::thumbShortVideo);
        // search
        routes.put("search/result", this::searchResult);
        routes.put("search/word/popular", this::searchWordPopular);
        routes.put("search/word/suggest", this::searchWordSuggest);
        // questions and answers, assignments
        routes.put("qa/question/list", this::questionList);
        routes.put("qa/question/my/list", this::myQuestionList);
        routes.put("qa/question/detail", this::questionDetail);
        routes.put("qa/answer/list", this::answerList);
        routes.put("qa/question/ask", this::askQuestion);
        routes.put("qa/question/follow", this::followQuestion);
        routes.put("qa/answer/post", this::postAnswer);
        routes.put("qa/answer/thumb", this::thumbAnswer);
        routes.put("assignment/list", this::assignmentList);
        // group buy, payment and orders
        routes.put("group_buy/count", this::groupBuyCount);
        routes.put("group_buy/detail", this::groupBuyDetail);
        routes.put("group_buy/video_group_id", this::groupBuyVideoGroupId);
        routes.put("group_buy/my/list", this::myGroupBuyList);
        routes.put("payment/way/list", call -> seed.getJSONArray("payment_ways"));
        routes.put("order/create", this::createOrder);
        routes.put("order/count", call -> orderCount(needUser(call)));
        routes.put("coupon/list", this::couponList);
    }

    // ---------------------------------------------------------------- app, device, configuration

    private Object uploadDeviceInfo(Call call) {
        JSONObject device = new JSONObject(call.body);
        device.put("received_at", format(now()));
        device.put("remote_address", call.remoteAddress);
        device.put("user_agent", call.userAgent);
        devices.add(device);
        return null;
    }

    /**
     * 1 (activated) when this device has reported its info before, e.g. from an earlier install:
     * the request carries no device id, so the device is told by its address and User-Agent.
     * Otherwise the seed's status.
     */
    private Object deviceActivationStatus(Call call) {
        for (JSONObject device : devices) {
            if (String.valueOf(call.remoteAddress).equals(device.getString("remote_address"))
                    && String.valueOf(call.userAgent).equals(device.getString("user_agent"))) {
                return 1;
            }
        }
        return seed.getInteger("device_activation_status");
    }

    /**
     * The latest release for the platform, whatever the asking app runs: the app compares its
     * version code with the release's.
     */
    private Object checkVersion(Call call) {
        JSONObject latest = seed.getJSONObject("versions").getJSONObject(call.q("platform"));
        if (latest == null) {
            throw new Failure(CODE_BAD_REQUEST, "不支持的平台：" + call.q("platform"));
        }
        JSONObject release = copy(latest);
        release.remove("version_name");
        return release;
    }

    private Object uploadToken(Call call) {
        needUser(call);
        if (isEmpty(call.q("type"))) {
            throw new Failure(CODE_BAD_REQUEST, "缺少上传类型");
        }
        JSONObject token = new JSONObject(true);
        // one bucket for each type of picture
        token.put("token", uploads.issueToken(call.q("type")));
        token.put("domain", uploads.domain(call.q("type")));
        return token;
    }

    private Object tvPlayFeedback(Call call) {
        if (isEmpty(call.b("problem_description")) && call.body.getInteger("problem_type") == null) {
            throw new Failure(CODE_BAD_REQUEST, "请选择或描述遇到的问题");
        }
        JSONObject feedback = new JSONObject(call.body);
        feedback.put("user_id", call.user == null ? null : call.user.getString("user_id"));
        feedbacks.add(feedback);
        return null;
    }

    private Object sendSubscribeMessage(Call call) {
        JSONObject user = needUser(call);
        if (isEmpty(call.b("open_id"))) {
            throw new Failure(CODE_BAD_REQUEST, "缺少微信用户标识");
        }
        JSONObject message = new JSONObject(call.body);
        message.put("user_id", user.getString("user_id"));
        subscribeMessages.add(message);
        return null;
    }

    private Object wechatAttentionStatus(Call call) {
        JSONObject attention = new JSONObject(true);
        attention.put("subscribe", needUser(call).getIntValue("wechat_attention"));
        return attention;
    }

    // ---------------------------------------------------------------- login and account

    private Object sendVerificationCode(Call call) {
        String mobile = call.b("mobile");
        checkMobile(mobile, call.b("country_code"));
        String code = String.format("%04d", random.nextInt(10000));
        codes.put(mobile, new String[]{code, String.valueOf(now())});
        // The code only goes to this server's log. No SMS or voice call is placed, so a tester
        // reads the code from the log or from lastVerificationCode, whichever channel was asked
        // for.
        StubServer.log("verification code for " + mobile + ": " + code
                + ("2".equals(call.b("channel")) ? " (voice)" : " (SMS)"));
        return null;
    }

    private Object phoneLogin(Call call) {
        String mobile = call.b("mobile");
        checkMobile(mobile, call.b("country_code"));
        useCode(mobile, call.b("code"));
        JSONObject user = userOfMobile(mobile);
        if (user == null) {
            user = newUser(mobile);
        }
        return loginResult(user, issueToken(user));
    }

    /**
     * WeChat, Huawei and Eebbk sign-ins: the stand-in knows none of these accounts.
     */
    private Object thirdPartyLogin(Call call) {
        if (isEmpty(call.b("openid")) && isEmpty(call.b("unionid"))) {
            throw new Failure(CODE_BAD_REQUEST, "授权信息不完整，请重新授权");
        }
        throw new Failure(CODE_NOT_FOUND, "该账号尚未注册，请使用手机号登录");
    }

    /**
     * Binds the mobile to the signed-in account. A mobile that belongs to another account is a
     * conflict (AccountBind screens follow with the check_key); without a sign-in it logs in.
     */
    private Object checkMobileBind(Call call) {
        String mobile = call.b("mobile");
        checkMobile(mobile, call.b("country_code"));
        useCode(mobile, call.b("code"));
        JSONObject current = call.user;
        JSONObject owner = userOfMobile(mobile);
        if (current == null) {
            JSONObject user = owner == null ? newUser(mobile) : owner;
            return loginResult(user, issueToken(user));
        }
        if (owner != null && owner != current) {
            return bindConflict(current, owner);
        }
        current.put("mobile", mobile);
        JSONObject result = loginResult(current, tokenOf(call.authorization));
        result.put("conflict_status", 0);
        return result;
    }

    private Object uploadChildInfo(Call call) {
        JSONObject user = needUser(call);
        JSONObject kid = call.body.getJSONObject("kid");
        if (kid == null || isEmpty(kid.getString("gender")) || isEmpty(kid.getString("age"))) {
            throw new Failure(CODE_BAD_REQUEST, "请填写孩子的性别和年龄");
        }
        // the courses picked in the login guide are kept as the user's collected courses
        for (String courseId : strings(call.body.getJSONArray("course_ids"))) {
            if (courses.containsKey(courseId)) {
                addOnce(user.getJSONArray("collect_course_ids"), courseId);
            }
        }
        JSONArray labels = call.body.getJSONObject("kid").getJSONArray("hobby_labels");
        if (labels != null) {
            studyPlan(user).put("label_ids", labels);
        }
        if (user.getJSONObject("kid") != null && user.getJSONObject("kid").getInteger("gender") != null) {
            throw new Failure(CODE_CHILD_INFO_EXISTS, "已保存过孩子信息，可在个人中心修改");
        }
        JSONObject child = new JSONObject(true);
        child.put("kid_id", newId());
        child.put("name", "");
        child.put("avatar", "");
        child.put("gender", toInt(kid.getString("gender"), 0));
        child.put("age", toInt(kid.getString("age"), 0));
        child.put("birth", "");
        user.put("kid", child);
        return null;
    }

    private Object updateUserInfo(Call call) {
        JSONObject user = needUser(call);
        String name = call.b("name");
        String avatar = call.b("avatar");
        if (name == null && avatar == null) {
            throw new Failure(CODE_BAD_REQUEST, "没有要修改的内容");
        }
        if (name != null) {
            if (name.trim().isEmpty() || name.length() > 20) {
                throw new Failure(CODE_BAD_REQUEST, "昵称需为1-20个字");
            }
            user.put("name", name.trim());
        }
        if (avatar != null) {
            user.put("avatar", avatar);
        }
        return userInfo(user);
    }

    private void checkMobile(String mobile, String countryCode) {
        if (isEmpty(mobile)) {
            throw new Failure(CODE_BAD_REQUEST, "请输入手机号");
        }
        if ((isEmpty(countryCode) || "86".equals(countryCode)) && !mobile.matches("1\\d{10}")) {
            throw new Failure(CODE_BAD_REQUEST, "手机号格式不正确");
        }
        if (!mobile.matches("\\d{5,20}")) {
            throw new Failure(CODE_BAD_REQUEST, "手机号格式不正确");
        }
    }

    /**
     * A code is good once, for the mobile it was issued to, within its lifetime.
     */
    private void useCode(String mobile, String code) {
        if (isEmpty(code)) {
            throw new Failure(CODE_BAD_REQUEST, "请输入验证码");
        }
        String[] issued = codes.get(mobile);
        if (issued == null || !issued[0].equals(code)) {
            throw new Failure(CODE_BAD_REQUEST, "验证码错误，请重新输入");
        }
        if (now() - Long.parseLong(issued[1]) > CODE_LIFETIME) {
            codes.remove(mobile);
            throw new Failure(CODE_BAD_REQUEST, "验证码已过期，请重新获取");
        }
        codes.remove(mobile);
    }

    private JSONObject newUser(String mobile) {
        JSONObject user = copy(seed.getJSONObject("new_user"));
        user.put("user_id", newId());
        user.put("mobile", mobile);
        user.put("name", "用户" + mobile.substring(Math.max(0, mobile.length() - 4)));
        for (JSONObject coupon : list(user, "coupons")) {
            coupon.put("coupon_id", newId());
        }
        users.put(user.getString("user_id"), user);
        return user;
    }

    private String issueToken(JSONObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.getString("user_id"));
        return token;
    }

    /**
     * The login answer: the account's union id (or "user-" and its id when it has none; the app
     * keeps it as the visitor id), the token and the user.
     */
    private JSONObject loginResult(JSONObject user, String token) {
        JSONObject result = new JSONObject(true);
        String unionId = user.getString("unionid");
        result.put("visitor_id", isEmpty(unionId) ? "user-" + user.getString("user_id") : unionId);
        result.put("auth_token", token);
        result.put("user", userInfo(user));
        return result;
    }

    private static String tokenOf(String authorization) {
        if (authorization == null) {
            return null;
        }
        String value = authorization.trim();
        return value.startsWith("Bearer ") ? value.substring("Bearer ".length()).trim() : value;
    }

    private JSONObject userOfToken(String authorization) {
        String token = tokenOf(authorization);
        String userId = token == null ? null : tokens.get(token);
        return userId == null ? null : users.get(userId);
    }

    private JSONObject userOfMobile(String mobile) {
        for (JSONObject user : users.values()) {
            if (mobile.equals(user.getString("mobile"))) {
                return user;
            }
        }
        return null;
    }

    private static JSONObject needUser(Call call) {
        if (call.user == null) {
            throw new Failure(CODE_NOT_LOGGED_IN, call.authorization == null ? "请先登录" : "登录已失效，请重新登录");
        }
        return call.user;
    }

    private JSONObject userInfo(JSONObject user) {
        JSONObject info = new JSONObject(true);
        info.put("user_id", user.getString("user_id"));
        info.put("name", user.getString("name"));
        info.put("avatar", user.getString("avatar"));
        info.put("mobile", user.getString("mobile"));
        info.put("unionid", user.getString("unionid"));
        return info;
    }

    private JSONObject personalInfo(JSONObject user) {
        JSONObject info = new JSONObject(true);
        info.put("user", userInfo(user));
        info.put("member", memberInfo(user));
        info.put("kid", user.getJSONObject("kid"));
        return info;
    }

    private Object addresses(JSONObject user) {
        return user.getJSONArray("addresses");
    }

    private Object balance(JSONObject user) {
        JSONObject balance = new JSONObject(true);
        balance.put("coin", user.getFloatValue("balance"));
        return balance;
    }

    private Object saveAddress(Call call, boolean update) {
        JSONObject user = needUser(call);
        JSONObject address = null;
        if (update) {
            address = addressOrFail(user, call.b("address_id"));
        }
        String[][] required = {{"contact_name", "请填写收货人"}, {"contact_mobile", "请填写手机号"},
                {"province", "请选择所在地区"}, {"city_name", "请选择所在地区"}, {"district", "请选择所在地区"}, {"address", "请填写详细地址"}};
        for (String[] field : required) {
            if (isEmpty(call.b(field[0])) || call.b(field[0]).trim().isEmpty()) {
                throw new Failure(CODE_BAD_REQUEST, field[1]);
            }
        }
        if (!call.b("contact_mobile").matches("1\\d{10}")) {
            throw new Failure(CODE_BAD_REQUEST, "手机号格式不正确");
        }
        if (address == null) {
            address = new JSONObject(true);
            address.put("address_id", newId());
            user.getJSONArray("addresses").add(address);
        }
        for (String[] field : required) {
            address.put(field[0], call.b(field[0]).trim());
        }
        return address;
    }

    private JSONObject addressOrFail(JSONObject user, String addressId) {
        for (JSONObject address : list(user, "addresses")) {
            if (address.getString("address_id").equals(addressId)) {
                return address;
            }
        }
        throw new Failure(CODE_NOT_FOUND, "收货地址不存在");
    }

    private Object deleteAddress(Call call) {
        JSONObject user = needUser(call);
        JSONObject address = addressOrFail(user, call.q("address_id"));
        user.getJSONArray("addresses").remove(address);
        return address;
    }

    /** The selected address goes first in the list, which is the one orders use. */
    private Object selectAddress(Call call) {
        JSONObject user = needUser(call);
        JSONObject address = addressOrFail(user, call.q("address_id"));
        user.getJSONArray("addresses").remove(address);
        user.getJSONArray("addresses").add(0, address);
        return address;
    }

    /** Creates the child when kid_id is empty; the age follows from the birth date. */
    private Object updateChildInfo(Call call) {
        JSONObject user = needUser(call);
        JSONObject kid = user.getJSONObject("kid");
        String kidId = call.b("kid_id");
        if (!isEmpty(kidId) && (kid == null || !kidId.equals(kid.getString("kid_id")))) {
            throw new Failure(CODE_NOT_FOUND, "孩子信息不存在");
        }
        if (kid == null || isEmpty(kidId)) {
            kid = new JSONObject(true);
            kid.put("kid_id", newId());
            kid.put("name", "");
            kid.put("avatar", "");
            kid.put("birth", "");
        }
        String name = call.b("name");
        if (name != null) {
            if (name.trim().length() > 10) {
                throw new Failure(CODE_BAD_REQUEST, "孩子昵称不能超过10个字");
            }
            kid.put("name", name.trim());
        }
        if (call.b("avatar") != null) {
            kid.put("avatar", call.b("avatar"));
        }
        Integer gender = call.body.getInteger("gender");
        if (gender != null) {
            if (gender != 1 && gender != 2) {
                throw new Failure(CODE_BAD_REQUEST, "请选择孩子的性别");
            }
            kid.put("gender", gender);
        }
        String birth = call.b("birth");
        if (!isEmpty(birth)) {
            long birthMillis = millis(birth.length() == 10 ? birth + " 00:00:00" : birth);
            if (birthMillis <= 0 || birthMillis > now()) {
                throw new Failure(CODE_BAD_REQUEST, "请选择正确的生日");
            }
            java.util.Calendar born = java.util.Calendar.getInstance();
            born.setTimeInMillis(birthMillis);
            java.util.Calendar today = java.util.Calendar.getInstance();
            int age = today.get(java.util.Calendar.YEAR) - born.get(java.util.Calendar.YEAR);
            if (today.get(java.util.Calendar.DAY_OF_YEAR) < born.get(java.util.Calendar.DAY_OF_YEAR)) {
                age--;
            }
            kid.put("birth", birth.substring(0, 10));
            kid.put("age", Math.max(0, age));
        }
        user.put("kid", kid);
        return kid;
    }

    /** A bind conflict between the signed-in account and the one owning the mobile or WeChat. */
    private JSONObject bindConflict(JSONObject lightUser, JSONObject mobileUser) {
        String checkKey = "check-" + UUID.randomUUID();
        String userCheckKey = "user-check-" + UUID.randomUUID();
        bindChecks.put(checkKey, new String[]{lightUser.getString("user_id"), mobileUser.getString("user_id"), userCheckKey});
        JSONObject conflict = new JSONObject(true);
        conflict.put("conflict_status", 1);
        conflict.put("check_key", checkKey);
        conflict.put("wechat_user_key", userCheckKey);
        return conflict;
    }

    private String[] bindCheckOrFail(String checkKey) {
        String[] check = checkKey == null ? null : bindChecks.get(checkKey);
        if (check == null) {
            throw new Failure(CODE_BAD_REQUEST, "绑定信息已失效，请重新验证");
        }
        return check;
    }

    private JSONObject accountSummary(JSONObject user) {
        JSONObject summary = new JSONObject(true);
        summary.put("avatar", user.getString("avatar"));
        summary.put("nick_name", user.getString("name"));
        summary.put("member_expire_time", user.getJSONObject("member") == null ? null : user.getJSONObject("member").getString("expire_time"));
        summary.put("course_count", strings(user.getJSONArray("owned_course_ids")).size());
        summary.put("experience_coupon", tickets(user, "1").size());
        int coupons = 0;
        for (JSONObject coupon : list(user, "coupons")) {
            coupons += !coupon.getBooleanValue("used") && millis(coupon.getString("expire_time")) > now() ? 1 : 0;
        }
        summary.put("discount_coupon", coupons);
        summary.put("aha_coin_count", (int) user.getFloatValue("balance"));
        JSONArray addresses = new JSONArray();
        for (JSONObject address : list(user, "addresses")) {
            addresses.add(address.getString("province") + address.getString("city_name") + address.getString("district") + address.getString("address"));
        }
        summary.put("address", addresses);
        return summary;
    }

    private Object accountBindDetail(Call call) {
        needUser(call);
        String[] check = bindCheckOrFail(call.q("check_key"));
        JSONObject detail = new JSONObject(true);
        detail.put("light_user", accountSummary(users.get(check[0])));
        detail.put("mobile_user", accountSummary(users.get(check[1])));
        return detail;
    }

    /** user_type 1: the third-party (signed-in) account's courses; 2: the phone account's. */
    private Object accountBindCourseList(Call call) {
        needUser(call);
        String[] check = bindCheckOrFail(call.q("check_key"));
        int userType = call.qInt("user_type", 0);
        if (userType != 1 && userType != 2) {
            throw new Failure(CODE_BAD_REQUEST, "账号类型不正确");
        }
        JSONObject owner = users.get(check[userType - 1]);
        List<JSONObject> owned = new ArrayList<>();
        for (String courseId : strings(owner.getJSONArray("owned_course_ids"))) {
            owned.add(courses.get(courseId));
        }
        return courseBeans(page(call, owned, call.q("cursor"), call.qInt("limit", 10)), owner);
    }

    /**
     * Merges the third-party account into the phone account: its WeChat, courses, coupons,
     * tickets, addresses, collections and balance move over; both old logins now sign in to the
     * merged account. Answers the merged account's login.
     */
    private Object accountBind(Call call) {
        needUser(call);
        String[] check = bindCheckOrFail(call.q("check_key"));
        if (!check[2].equals(call.q("user_check_key"))) {
            throw new Failure(CODE_BAD_REQUEST, "绑定信息不匹配，请重新验证");
        }
        JSONObject light = users.get(check[0]);
        JSONObject merged = users.get(check[1]);
        if (isEmpty(merged.getString("unionid"))) {
            merged.put("unionid", light.getString("unionid"));
        }
        for (String key : new String[]{"owned_course_ids", "collect_course_ids", "collect_audio_ids", "collect_video_ids"}) {
            for (String id : strings(light.getJSONArray(key))) {
                addOnce(merged.getJSONArray(key), id);
            }
        }
        for (String key : new String[]{"coupons", "tickets", "addresses", "group_buys"}) {
            merged.getJSONArray(key).addAll(light.getJSONArray(key));
        }
        merged.put("balance", merged.getFloatValue("balance") + light.getFloatValue("balance"));
        if (merged.getJSONObject("kid") == null) {
            merged.put("kid", light.getJSONObject("kid"));
        }
        purchasedAt(merged).putAll(purchasedAt(light));
        users.remove(light.getString("user_id"));
        for (Map.Entry<String, String> token : tokens.entrySet()) {
            if (token.getValue().equals(light.getString("user_id"))) {
                token.setValue(merged.getString("user_id"));
            }
        }
        bindChecks.remove(call.q("check_key"));
        return loginResult(merged, issueToken(merged));
    }

    /** Binds WeChat to the signed-in account, or reports the account that already has it. */
    private Object bindWechat(Call call) {
        JSONObject user = needUser(call);
        String unionId = call.b("unionid");
        if (isEmpty(unionId)) {
            throw new Failure(CODE_BAD_REQUEST, "微信授权信息不完整，请重新授权");
        }
        if (!isEmpty(user.getString("unionid"))) {
            throw new Failure(CODE_BAD_REQUEST, "当前账号已绑定微信");
        }
        for (JSONObject other : users.values()) {
            if (other != user && unionId.equals(other.getString("unionid"))) {
                return bindConflict(other, user);
            }
        }
        user.put("unionid", unionId);
        if (isEmpty(user.getString("name")) && !isEmpty(call.b("nickname"))) {
            user.put("name", call.b("nickname"));
        }
        JSONObject result = loginResult(user, tokenOf(call.authorization));
        result.put("conflict_status", 0);
        return result;
    }

    /** The seed's gift bag for a child of this age; gender picks nothing but must be given. */
    private JSONObject giftBagFor(int age) {
        for (JSONObject bag : list(seed, "gift_bags")) {
            if (bag.getIntValue("min_age") <= age && age <= bag.getIntValue("max_age")) {
                return bag;
            }
        }
        return null;
    }

    private Object giftBag(Call call) {
        int age = call.qInt("age", -1);
        int gender = call.qInt("gender", 0);
        if (gender != 1 && gender != 2) {
            throw new Failure(CODE_BAD_REQUEST, "请选择孩子的性别");
        }
        JSONObject bag = giftBagFor(age);
        if (bag == null) {
            throw new Failure(CODE_NOT_FOUND, "暂无适合该年龄的礼包");
        }
        if (call.user != null) {
            call.user.put("gift_bag_age", age);
        }
        JSONObject result = new JSONObject(true);
        result.put("ability_labels", bag.getJSONArray("ability_labels"));
        JSONArray gifts = new JSONArray();
        for (String courseId : strings(bag.getJSONArray("course_ids"))) {
            JSONObject course = courses.get(courseId);
            JSONObject gift = new JSONObject(true);
            gift.put("id", courseId);
            gift.put("title", course.getString("name"));
            gift.put("pic_url", course.getString("cover_url"));
            gifts.add(gift);
        }
        result.put("gift_vo_list", gifts);
        return result;
    }

    /** Gives the courses of the child's gift bag (by the child's age, else the bag last shown), once. */
    // ---------------------------------------------------------------- membership and permission

    /** 0 none, 1 member, 2 member near expiry, 3 expired (MembershipInfoBean.MEMBER_STATUS_*). */
    private int memberStatus(JSONObject user) {
        JSONObject member = user == null ? null : user.getJSONObject("member");
        if (member == null) {
            return 0;
        }
        long left = millis(member.getString("expire_time")) - now();
        if (left < 0) {
            return 3;
        }
        return left <= NEAR_EXPIRE_DAYS * DAY ? 2 : 1;
    }

    private boolean isMember(JSONObject user) {
        int status = memberStatus(user);
        return status == 1 || status == 2;
    }

    private JSONObject memberInfo(JSONObject user) {
        JSONObject info = new JSONObject(true);
        int status = memberStatus(user);
        JSONObject member = user == null ? null : user.getJSONObject("member");
        info.put("member_status", status);
        if (member == null) {
            info.put("show_status", 3);
            info.put("download_privilege", 0);
            return info;
        }
        long expire = millis(member.getString("expire_time"));
        int daysLeft = (int) Math.max(0, (expire - now() + DAY - 1) / DAY);
        int daysExpired = (int) Math.max(0, (now() - expire) / DAY);
        info.put("start_time", member.getString("start_time"));
        info.put("expire_time", member.getString("expire_time"));
        info.put("recent_updated_time", member.getString("start_time"));
        info.put("time_length", member.getIntValue("time_length"));
        info.put("time_unit", member.getInteger("time_unit"));
        info.put("goods_member_type", member.getInteger("goods_member_type"));
        info.put("contract_status", member.getInteger("contract_status"));
        info.put("privilege_level_id", member.getString("privilege_level_id"));
        info.put("download_privilege", status == 3 ? 0 : member.getIntValue("download_privilege"));
        info.put("expire_surplus_day", status == 3 ? 0 : daysLeft);
        info.put("expire_day", status == 3 ? daysExpired : daysLeft);
        info.put("near_expire", status == 2);
        int showStatus;
        if (status == 3) {
            showStatus = 4;
        } else if (member.getIntValue("goods_member_type") == 2) {
            showStatus = 2;
        } else if (member.getIntValue("contract_status") == 1) {
            showStatus = 5;
        } else {
            showStatus = 6;
        }
        info.put("show_status", showStatus);
        return info;
    }

    private static boolean owns(JSONObject user, JSONObject course) {
        return user != null && strings(user.getJSONArray("owned_course_ids")).contains(course.getString("id"));
    }

    /** Bought, or a member course while the membership runs. */
    private boolean hasPermission(JSONObject user, JSONObject course) {
        return owns(user, course) || (course.getIntValue("course_category") == 1 && isMember(user));
    }

    private boolean canWatch(JSONObject user, JSONObject course, JSONObject room) {
        return room.getBooleanValue("free") || hasPermission(user, course);
    }

    private static boolean isLocked(JSONObject user, JSONObject course) {
        return user != null && strings(user.getJSONArray("locked_course_ids")).contains(course.getString("id"));
    }

    /** Days left of the membership a member course is watched through, else null. */
    private Integer courseExpireDay(JSONObject user, JSONObject course) {
        if (owns(user, course) || course.getIntValue("course_category") != 1 || !isMember(user)) {
            return null;
        }
        return memberInfo(user).getInteger("expire_surplus_day");
    }

    // ---------------------------------------------------------------- course beans

    private static List<JSONObject> rooms(JSONObject course) {
        List<JSONObject> rooms = new ArrayList<>();
        for (JSONObject chapter : list(course, "chapters")) {
            rooms.addAll(list(chapter, "rooms"));
        }
        return rooms;
    }

    private List<JSONObject> onlineRooms(JSONObject course) {
        List<JSONObject> online = new ArrayList<>();
        for (JSONObject room : rooms(course)) {
            if (room.getBooleanValue("online")) {
                online.add(room);
            }
        }
        return online;
    }

    /** 1-based place of the room in its course. */
    private int roomOrder(JSONObject room) {
        return rooms(courseOfRoom.get(room.getString("room_no"))).indexOf(room) + 1;
    }

    private static JSONObject progress(JSONObject user, JSONObject room) {
        if (user == null) {
            return null;
        }
        return user.getJSONObject("progress").getJSONObject(room.getString("room_no"));
    }

    private static boolean finished(JSONObject user, JSONObject room) {
        JSONObject progress = progress(user, room);
        return progress != null && progress.getBooleanValue("learn_finish");
    }

    private static int starsAcquired(JSONObject user, JSONObject room) {
        JSONObject progress = progress(user, room);
        return progress == null ? 0 : progress.getIntValue("stars");
    }

    /** When the user last looked at the course (its latest lesson look), or 0. */
    private long lastLook(JSONObject user, JSONObject course) {
        long last = 0;
        for (JSONObject room : rooms(course)) {
            JSONObject progress = progress(user, room);
            if (progress != null) {
                last = Math.max(last, millis(progress.getString("last_look")));
            }
        }
        return last;
    }

    private long lastUpdate(JSONObject course) {
        long last = 0;
        for (JSONObject room : onlineRooms(course)) {
            last = Math.max(last, millis(room.getString("updated_at")));
        }
        return last;
    }

    private JSONObject room(String key) {
        JSONObject room = key == null ? null : roomsByNo.get(key);
        return room != null ? room : key == null ? null : roomsById.get(key);
    }

    private JSONObject courseOrFail(String courseId) {
        JSONObject course = courseId == null ? null : courses.get(courseId);
        if (course == null) {
            throw new Failure(CODE_NOT_FOUND, "课程不存在或已下架");
        }
        return course;
    }

    private JSONObject courseOfProduct(String productId) {
        for (JSONObject course : courses.values()) {
            if (course.getString("product_id").equals(productId)) {
                return course;
            }
        }
        throw new Failure(CODE_NOT_FOUND, "商品不存在或已下架");
    }

    private String ageLabel(JSONObject course) {
        return course.getIntValue("min_age") + "-" + course.getIntValue("max_age") + "岁";
    }

    private static int starsOf(JSONObject course) {
        int stars = 0;
        for (JSONObject room : rooms(course)) {
            stars += room.getIntValue("stars");
        }
        return stars;
    }

    private JSONObject courseBean(JSONObject course, JSONObject user) {
        JSONObject bean = new JSONObject(true);
        String id = course.getString("id");
        List<JSONObject> online = onlineRooms(course);
        int finishedCount = 0;
        int acquired = 0;
        for (JSONObject room : rooms(course)) {
            finishedCount += finished(user, room) ? 1 : 0;
            acquired += starsAcquired(user, room);
        }
        long lastLook = lastLook(user, course);
        long lastUpdate = lastUpdate(course);
        bean.put("id", id);
        bean.put("course_id", id);
        bean.put("product_id", course.getString("product_id"));
        bean.put("name", course.getString("name"));
        bean.put("cover_url", course.getString("cover_url"));
        bean.put("show_image_url", course.getString("show_image_url"));
        bean.put("target_type", 1);
        bean.put("brief", course.getString("brief"));
        bean.put("total_lessons", online.size());
        bean.put("play_count", course.getIntValue("play_count"));
        bean.put("course_star_num", starsOf(course));
        bean.put("course_user_star_num", acquired);
        bean.put("learn_progress", online.isEmpty() ? 0f : (float) finishedCount / online.size());
        bean.put("learn_courses", finishedCount);
        bean.put("update", hasPermission(user, course) && lastLook > 0 && lastUpdate > lastLook);
        if (lastLook > 0) {
            bean.put("last_look_timestamp", lastLook);
        }
        // in seconds, as the app stores the times it compares it with
        bean.put("update_timestamp", lastUpdate / 1000);
        bean.put("category", course.getIntValue("course_category"));
        bean.put("course_category", course.getIntValue("course_category"));
        bean.put("permission_status", hasPermission(user, course) ? 1 : 0);
        bean.put("age_label", ageLabel(course));
        bean.put("course_label", course.getString("course_label"));
        bean.put("new_course_status", course.getIntValue("new_course"));
        bean.put("first_time", course.getString("first_time"));
        bean.put("study_plan_status", inStudyPlan(user, course) ? 1 : 0);
        return bean;
    }

    private List<JSONObject> courseBeans(Collection<JSONObject> list, JSONObject user) {
        List<JSONObject> beans = new ArrayList<>();
        for (JSONObject course : list) {
            beans.add(courseBean(course, user));
        }
        return beans;
    }

    private JSONObject lessonStar(JSONObject user, JSONObject room) {
        JSONObject star = new JSONObject(true);
        star.put("lesson_star_sum", room.getIntValue("stars"));
        star.put("lesson_star_user_acquired", starsAcquired(user, room));
        return star;
    }

    private JSONObject chapterVideo(JSONObject user, JSONObject course, JSONObject room) {
        JSONObject video = new JSONObject(true);
        JSONObject progress = progress(user, room);
        video.put("room_no", room.getString("room_no"));
        video.put("type", "2");
        video.put("order_by", String.valueOf(roomOrder(room)));
        video.put("outline_title", room.getString("title"));
        video.put("online_status", room.getBooleanValue("online") ? "1" : "0");
        video.put("watch_premissions", canWatch(user, course, room) ? "1" : "0");
        video.put("learn_finish", finished(user, room) ? "1" : "0");
        video.put("learn_progress", progress == null || room.getIntValue("duration") == 0 ? 0f
                : Math.min(1f, progress.getFloatValue("last_play_time") / room.getIntValue("duration")));
        video.put("lesson_star", lessonStar(user, room));
        return video;
    }

    private JSONArray chapters(JSONObject course, JSONObject user) {
        JSONArray chapters = new JSONArray();
        int order = 1;
        for (JSONObject chapter : list(course, "chapters")) {
            JSONObject bean = new JSONObject(true);
            bean.put("title", chapter.getString("title"));
            bean.put("order_by", String.valueOf(order++));
            bean.put("video_group_id", course.getString("id"));
            JSONArray videos = new JSONArray();
            boolean unlocked = false;
            for (JSONObject room : list(chapter, "rooms")) {
                videos.add(chapterVideo(user, course, room));
                unlocked |= canWatch(user, course, room);
            }
            bean.put("hasUnlock", unlocked);
            bean.put("videos", videos);
            chapters.add(bean);
        }
        return chapters;
    }

    private JSONObject productBean(JSONObject course) {
        JSONObject product = course.getJSONObject("product");
        JSONObject bean = new JSONObject(true);
        bean.put("product_id", course.getString("product_id"));
        bean.put("course_id", course.getString("id"));
        bean.put("title", product.getString("title"));
        bean.put("short_title", product.getString("short_title"));
        bean.put("brief", product.getString("brief"));
        bean.put("category", product.getString("category"));
        bean.put("delivery_type", product.getString("delivery_type"));
        bean.put("group_min_num", product.getString("group_min_num"));
        bean.put("buy_lowest_price", product.getFloatValue("price"));
        bean.put("group_lowest_price", product.getFloatValue("group_price"));
        bean.put("lowest_price", Math.min(product.getFloatValue("price"), product.getFloatValue("group_price")));
        bean.put("left_inventory", product.getString("left_inventory"));
        bean.put("sale_count", product.getIntValue("sale_count"));
        bean.put("coupon_switch", product.getIntValue("coupon_switch"));
        bean.put("act_start_time", product.getString("act_start_time"));
        bean.put("video_url", rooms(course).get(0).getString("video_url"));
        bean.put("product_url", host + "web/product_" + course.getString("product_id"));
        bean.put("catalog_rich_text_url", host + "web/product_" + course.getString("product_id") + "_catalog");
        bean.put("richtext_gift_url", host + "web/product_" + course.getString("product_id") + "_gift");
        bean.put("richtext_qa_url", host + "web/product_" + course.getString("product_id") + "_qa");
        JSONArray pictures = new JSONArray();
        pictures.add(picture(course.getString("show_image_url")));
        pictures.add(picture(course.getString("cover_url")));
        bean.put("thumbnail_pics", pictures);
        bean.put("options", options(product.getJSONArray("options")));
        bean.put("groupbuy_options", options(product.getJSONArray("groupbuy_options")));
        return bean;
    }

    private static JSONArray options(JSONArray optionIds) {
        JSONArray options = new JSONArray();
        for (String optionId : strings(optionIds)) {
            JSONObject option = new JSONObject(true);
            option.put("option_id", optionId);
            options.add(option);
        }
        return options;
    }

    private static JSONObject picture(String url) {
        JSONObject picture = new JSONObject(true);
        picture.put("pic_url", url);
        return picture;
    }

    /** The buy bar state (PurchaseStatusBean.button_type) of the course for the user. */
    private JSONObject purchaseStatus(JSONObject course, JSONObject user) {
        JSONObject status = new JSONObject(true);
        JSONObject product = course.getJSONObject("product");
        JSONObject groupBuy = openGroupBuy(user, course.getString("product_id"));
        String type;
        if (owns(user, course)) {
            type = "2";
        } else if (course.getIntValue("course_category") == 1) {
            int memberStatus = memberStatus(user);
            type = memberStatus == 1 ? "9" : memberStatus == 2 ? "10" : memberStatus == 3 ? "11" : "8";
        } else if ("not_started".equals(product.getString("sale_status"))) {
            type = "5";
        } else if ("ended".equals(product.getString("sale_status"))) {
            type = "6";
        } else if ("sold_out".equals(product.getString("sale_status"))) {
            type = "7";
        } else if (groupBuy != null) {
            type = "1";
            status.put("groupbuy_id", groupBuy.getString("groupbuy_id"));
            status.put("group_end_time", groupBuy.getString("group_end_time"));
        } else {
            type = "4";
        }
        status.put("button_type", type);
        // the app then asks "you are a member and may study this course free; buy it anyway?"
        status.put("is_need_confirm_pay", course.getIntValue("course_category") == 1 && isMember(user));
        return status;
    }

    /** CourseDetailBean fields of the course for the user. */
    private JSONObject courseDetailFields(JSONObject course, JSONObject user) {
        JSONObject bean = new JSONObject(true);
        String id = course.getString("id");
        bean.put("id", id);
        bean.put("group_title", course.getString("name"));
        bean.put("collection_status", user != null && strings(user.getJSONArray("collect_course_ids")).contains(id) ? 1 : 0);
        bean.put("course_category", course.getIntValue("course_category"));
        bean.put("course_num", Math.max(course.getIntValue("course_num"), rooms(course).size()));
        bean.put("video_count", onlineRooms(course).size());
        bean.put("study_plan_status", user == null || !studyPlan(user).getBooleanValue("open") ? 2 : inStudyPlan(user, course) ? 1 : 0);
        bean.put("pic_url", course.getString("cover_url"));
        bean.put("show_pic_url", course.getString("show_image_url"));
        bean.put("lock_status", isLocked(user, course) ? "1" : "0");
        bean.put("product_url", host + "web/product_" + course.getString("product_id"));
        bean.put("teacher_notice", course.getString("teacher_notice"));
        bean.put("course_expire_day", courseExpireDay(user, course));
        bean.put("download_switch", course.getIntValue("download_switch"));
        return bean;
    }

    // ---------------------------------------------------------------- courses and lessons

    /**
     * The catalogue: category "1" (or none) is every category, age category "0" (or none) every
     * age; sorted by "new" (newest first) or else by popularity; paged by offset.
     */
    private Object courseList(Call call) {
        String categoryId = call.q("category_id");
        String ageCategoryId = call.q("age_category_id") != null ? call.q("age_category_id") : call.q("grade_id");
        JSONObject ageCategory = ageCategory(ageCategoryId);
        if (!isEmpty(ageCategoryId) && !"0".equals(ageCategoryId) && ageCategory == null) {
            throw new Failure(CODE_BAD_REQUEST, "年龄分类不存在");
        }
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject course : courses.values()) {
            boolean categoryMatches = isEmpty(categoryId) || "1".equals(categoryId) || categoryId.equals(course.getString("category_id"));
            if (categoryMatches && fitsAge(course, ageCategory)) {
                found.add(course);
            }
        }
        if ("new".equals(call.q("sort"))) {
            found.sort(Comparator.comparingLong((JSONObject c) -> millis(c.getString("created_at"))).reversed());
        } else {
            found.sort(Comparator.comparingInt((JSONObject c) -> c.getIntValue("play_count")).reversed());
        }
        return courseBeans(page(call, found, call.q("cursor"), call.qInt("limit", 10)), call.user);
    }

    private JSONObject ageCategory(String id) {
        for (JSONObject age : list(seed.getJSONObject("config"), "age_list")) {
            if (age.getString("id").equals(id)) {
                return age;
            }
        }
        return null;
    }

    private static boolean fitsAge(JSONObject course, JSONObject ageCategory) {
        return ageCategory == null || (course.getIntValue("min_age") <= ageCategory.getIntValue("max")
                && course.getIntValue("max_age") >= ageCategory.getIntValue("min"));
    }

    /** The attend-class page of a course: outline with the user's progress and permissions. */
    private Object courseDetail(Call call) {
        JSONObject user = call.user;
        JSONObject course = courseOrFail(call.q("course_id"));
        JSONObject bean = courseDetailFields(course, user);
        bean.put("chapters", chapters(course, user));
        bean.put("product", productBean(course));
        JSONObject group = new JSONObject(true);
        group.put("permission_status", hasPermission(user, course) ? 1 : 0);
        if (user != null && course.getIntValue("course_category") == 1 && !owns(user, course) && user.getJSONObject("member") != null) {
            group.put("expire_date", user.getJSONObject("member").getString("expire_time"));
        }
        bean.put("user_group", group);
        // the last lesson looked at, or the first one for a course not yet started
        JSONObject last = null;
        long lastTime = 0;
        for (JSONObject room : rooms(course)) {
            JSONObject progress = progress(user, room);
            if (progress != null && millis(progress.getString("last_look")) > lastTime) {
                last = room;
                lastTime = millis(progress.getString("last_look"));
            }
        }
        JSONObject lastLesson = new JSONObject(true);
        JSONObject lesson = last != null ? last : rooms(course).get(0);
        lastLesson.put("room_no", lesson.getString("room_no"));
        lastLesson.put("title", lesson.getString("title"));
        lastLesson.put("lesson_order_by", String.valueOf(roomOrder(lesson)));
        lastLesson.put("first_study", last == null ? 1 : 0);
        bean.put("last_learn_lesson", lastLesson);
        if (course.getBooleanValue("star_activity")) {
            JSONObject star = new JSONObject(true);
            int acquired = 0;
            for (JSONObject room : rooms(course)) {
                acquired += starsAcquired(user, room);
            }
            star.put("course_star_sum", starsOf(course));
            star.put("course_star_user_acquired", acquired);
            boolean posterShown = user != null && strings(user.getJSONArray("star_poster_shown")).contains(course.getString("id"));
            // the star poster is offered once the whole course's stars are in
            star.put("star_poster_show_status", acquired > 0 && acquired >= starsOf(course) && !posterShown ? 1 : 0);
            bean.put("course_star", star);
        }
        return bean;
    }

    /** The course detail (sales) page: product, course outline, purchase state and buyers. */
    private Object productDetail(JSONObject course, JSONObject user) {
        JSONObject detail = new JSONObject(true);
        JSONObject product = productBean(course);
        detail.put("product", product);
        JSONObject info = courseDetailFields(course, user);
        info.put("chapters", chapters(course, user));
        info.put("cover_pic_url", course.getString("cover_url"));
        info.put("age_label", ageLabel(course));
        info.put("first_time", course.getString("first_time"));
        info.put("product", product);
        detail.put("course", info);
        detail.put("purchase", purchaseStatus(course, user));
        JSONArray buyers = new JSONArray();
        for (String userId : strings(course.getJSONArray("apply_user_ids"))) {
            JSONObject buyer = new JSONObject(true);
            buyer.put("avatar", avatarOf(userId));
            buyers.add(buyer);
        }
        detail.put("users", buyers);
        return detail;
    }

    /** Courses the user may study: bought ones, and member courses while a member. */
    private List<JSONObject> myCourses(JSONObject user) {
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject course : courses.values()) {
            if (hasPermission(user, course)) {
                mine.add(course);
            }
        }
        return mine;
    }

    private Object myCourseList(Call call) {
        JSONObject user = needUser(call);
        List<String> categoryIds = strings(call.body.getJSONArray("category_ids"));
        List<String> ageIds = strings(call.body.getJSONArray("ages"));
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject course : myCourses(user)) {
            boolean categoryMatches = categoryIds.isEmpty() || categoryIds.contains(course.getString("category_id"));
            boolean ageMatches = ageIds.isEmpty();
            for (String ageId : ageIds) {
                ageMatches |= ageCategory(ageId) != null && fitsAge(course, ageCategory(ageId));
            }
            if (categoryMatches && ageMatches) {
                found.add(course);
            }
        }
        String orderBy = call.b("order_by");
        if ("recent_buy".equals(orderBy)) {
            JSONObject purchasedAt = user.getJSONObject("purchased_at");
            found.sort(Comparator.comparingLong((JSONObject c) -> purchasedAt == null ? 0 : millis(purchasedAt.getString(c.getString("id")))).reversed());
        } else if ("recent_update".equals(orderBy)) {
            found.sort(Comparator.comparingLong(this::lastUpdate).reversed());
        } else {
            found.sort(Comparator.comparingLong((JSONObject c) -> lastLook(user, c)).reversed());
        }
        int limit = call.body.getIntValue("limit");
        return courseBeans(page(call, found, call.b("cursor"), limit > 0 ? limit : 10), user);
    }

    /**
     * Courses by the user's last look, newest first. The cursor is the last look of the page's
     * last course; the next page holds the courses looked at before it.
     */
    private Object recentStudyList(Call call) {
        JSONObject user = needUser(call);
        long before = isEmpty(call.q("last_look_timestamp")) ? Long.MAX_VALUE : toLong(call.q("last_look_timestamp"), Long.MAX_VALUE);
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject course : courses.values()) {
            long look = lastLook(user, course);
            if (look > 0 && look < before) {
                found.add(course);
            }
        }
        found.sort(Comparator.comparingLong((JSONObject c) -> lastLook(user, c)).reversed());
        int limit = call.qInt("limit", 10);
        List<JSONObject> pageItems = found.subList(0, Math.min(limit, found.size()));
        call.cursor = found.size() > limit ? String.valueOf(lastLook(user, pageItems.get(pageItems.size() - 1))) : "";
        return courseBeans(pageItems, user);
    }

    /** The login guide's picks: courses for the child's age, most watched first. */
    private Object recommendCourse(Call call) {
        int age = toInt(call.b("age"), -1);
        if (age < 0 || isEmpty(call.b("gender"))) {
            throw new Failure(CODE_BAD_REQUEST, "请选择孩子的性别和年龄");
        }
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject course : courses.values()) {
            if (course.getIntValue("min_age") <= age && age <= course.getIntValue("max_age")
                    && "on".equals(course.getJSONObject("product").getString("sale_status"))) {
                found.add(course);
            }
        }
        found.sort(Comparator.comparingInt((JSONObject c) -> c.getIntValue("play_count")).reversed());
        JSONObject result = new JSONObject(true);
        result.put("courses", courseBeans(found.subList(0, Math.min(3, found.size())), call.user));
        return result;
    }

    /**
     * A lesson room. The app passes the room number as course_id and the video group (course) id
     * as room_no, so both are looked up either way. Entering a room is recorded as the user's
     * latest look at it (recent study, last lesson).
     */
    private Object roomInfo(Call call) {
        JSONObject room = room(call.q("room_no"));
        if (room == null) {
            throw new Failure(CODE_NOT_FOUND, "课节不存在");
        }
        JSONObject course = courseOfRoom.get(room.getString("room_no"));
        JSONObject user = call.user;
        if (!room.getBooleanValue("online")) {
            throw new Failure(CODE_FORBIDDEN, "本节课尚未上线，敬请期待");
        }
        if (user != null && canWatch(user, course, room)) {
            JSONObject progress = progress(user, room);
            if (progress == null) {
                progress = new JSONObject(true);
                progress.put("last_play_time", 0);
                progress.put("learn_finish", false);
                progress.put("stars", 0);
                user.getJSONObject("progress").put(room.getString("room_no"), progress);
            }
            // kept to the millisecond: the recent-study cursor is a last-look time
            progress.put("last_look", new SimpleDateFormat(DATE_FORMAT + ".SSS").format(now()));
        }
        return roomBean(room, course, user);
    }

    /** CourseRoomBean of a lesson for the user; video addresses only with watch permission. */
    private JSONObject roomBean(JSONObject room, JSONObject course, JSONObject user) {
        boolean canWatch = canWatch(user, course, room);
        JSONObject progress = progress(user, room);
        int lastPlayTime = progress == null ? 0 : progress.getIntValue("last_play_time");
        JSONObject bean = new JSONObject(true);
        bean.put("id", room.getString("id"));
        bean.put("room_no", room.getString("room_no"));
        bean.put("title", room.getString("title"));
        bean.put("pic_url", course.getString("cover_url"));
        bean.put("type", "2");
        bean.put("point_pic_scale_type", "2");
        bean.put("watch_premissions", canWatch ? "1" : "0");
        bean.put("order_by", String.valueOf(roomOrder(room)));
        bean.put("course_expire_day", courseExpireDay(user, course));
        bean.put("share_url", course.getIntValue("gift_share_status") == 1 && canWatch && owns(user, course)
                ? host + "web/gift?room_no=" + room.getString("room_no") : null);
        bean.put("course_join_activity", course.getBooleanValue("star_activity"));
        bean.put("lesson_star", lessonStar(user, room));
        bean.put("last_play_time", lastPlayTime);
        bean.put("work_visible", room.getIntValue("work_count") > 0 ? "1" : "0");
        bean.put("work_url", room.getIntValue("work_count") > 0 ? host + "web/work_" + room.getString("room_no") : null);
        JSONArray points = new JSONArray();
        for (JSONObject point : list(room, "points")) {
            JSONObject pointBean = new JSONObject(true);
            pointBean.put("id", point.getString("id"));
            pointBean.put("title", point.getString("title"));
            pointBean.put("content", point.getString("content"));
            pointBean.put("point_pics", new JSONArray());
            points.add(pointBean);
        }
        bean.put("points", points);
        JSONObject record = new JSONObject(true);
        record.put("id", room.getString("id"));
        record.put("title", room.getString("title"));
        record.put("cover_url", course.getString("cover_url"));
        record.put("show_play_count", String.valueOf(course.getIntValue("play_count")));
        record.put("last_play_time", lastPlayTime);
        if (canWatch) {
            String videoUrl = room.getString("video_url");
            record.put("video_url", videoUrl);
            record.put("high_video_url", videoUrl.replace(".mp4", "_high.mp4"));
            record.put("fluent_video_url", videoUrl.replace(".mp4", "_fluent.mp4"));
            if (course.getIntValue("download_switch") == 1) {
                // download addresses travel Base64-encoded (VideoSecurityManager.decryptVideoUrl)
                bean.put("download_standard_mp4_url", base64(videoUrl));
                bean.put("download_high_mp4_url", base64(videoUrl.replace(".mp4", "_high.mp4")));
                bean.put("download_fluency_mp4_url", base64(videoUrl.replace(".mp4", "_fluent.mp4")));
            }
        }
        bean.put("record", record);
        JSONObject group = courseDetailFields(course, user);
        group.put("cover_pic_url", course.getString("cover_url"));
        group.put("gift_share_status", course.getIntValue("gift_share_status"));
        JSONArray groupRooms = new JSONArray();
        for (JSONObject each : rooms(course)) {
            groupRooms.add(chapterVideo(user, course, each));
        }
        group.put("rooms", groupRooms);
        bean.put("video_group", group);
        JSONObject purchase = new JSONObject(true);
        purchase.put("member_info", user == null ? null : memberInfo(user));
        purchase.put("purchase_info", purchaseStatus(course, user));
        bean.put("purchase", purchase);
        return bean;
    }

    /** Lessons to download: those the user may watch, with their download addresses. */
    private Object lessonList(Call call) {
        JSONObject user = needUser(call);
        JSONObject course = courseOrFail(call.b("course_id"));
        if (course.getIntValue("download_switch") != 1) {
            throw new Failure(CODE_FORBIDDEN, "该课程暂不支持下载");
        }
        if (course.getIntValue("course_category") == 1 && !owns(user, course)
                && memberInfo(user).getIntValue("download_privilege") != 1) {
            throw new Failure(CODE_FORBIDDEN, "开通会员后可下载课程");
        }
        JSONArray lessons = new JSONArray();
        for (String roomNo : strings(call.body.getJSONArray("lesson_nos"))) {
            JSONObject room = roomsByNo.get(roomNo);
            if (room == null || courseOfRoom.get(roomNo) != course || !room.getBooleanValue("online")
                    || !canWatch(user, course, room)) {
                continue;
            }
            lessons.add(roomBean(room, course, user));
        }
        if (lessons.isEmpty()) {
            throw new Failure(CODE_FORBIDDEN, "所选课节暂无下载权限");
        }
        return lessons;
    }

    private Object courseGiftShareUrl(Call call) {
        JSONObject user = needUser(call);
        JSONObject room = room(call.b("room_no"));
        if (room == null) {
            room = room(call.b("room_id"));
        }
        if (room == null) {
            throw new Failure(CODE_NOT_FOUND, "课节不存在");
        }
        JSONObject course = courseOfRoom.get(room.getString("room_no"));
        if (course.getIntValue("gift_share_status") != 1 || !owns(user, course)) {
            throw new Failure(CODE_FORBIDDEN, "该课程暂不支持赠送");
        }
        JSONObject gift = new JSONObject(true);
        String url = host + "web/gift?room_no=" + room.getString("room_no") + "&from=" + user.getString("user_id");
        gift.put("share_title", user.getString("name") + "送你一节好课");
        gift.put("share_content", "《" + course.getString("name") + "》" + room.getString("title"));
        gift.put("share_bg", course.getString("show_image_url"));
        gift.put("share_channel", "wechat");
        gift.put("title", "送你一节《" + course.getString("name") + "》");
        gift.put("content", room.getString("title"));
        gift.put("url", url);
        gift.put("image", course.getString("cover_url"));
        return gift;
    }

    /** Spends one unused, unexpired ticket and unlocks the course (video group) for the user. */
    private Object exchangeCourseVideo(Call call) {
        JSONObject user = needUser(call);
        JSONObject course = courseOrFail(call.b("video_group_id"));
        if (owns(user, course)) {
            throw new Failure(CODE_BAD_REQUEST, "你已拥有该课程，无需兑换");
        }
        if (course.getIntValue("course_category") == 1) {
            throw new Failure(CODE_FORBIDDEN, "会员课程不支持兑换");
        }
        JSONObject ticket = null;
        for (JSONObject each : list(user, "tickets")) {
            if ("1".equals(ticketStatus(each))) {
                ticket = each;
                break;
            }
        }
        if (ticket == null) {
            throw new Failure(CODE_FORBIDDEN, "没有可用的兑换券");
        }
        ticket.put("used", true);
        addOnce(user.getJSONArray("owned_course_ids"), course.getString("id"));
        purchasedAt(user).put(course.getString("id"), format(now()));
        return null;
    }

    /** "1" unused, "2" used, "3" expired unused. */
    private String ticketStatus(JSONObject ticket) {
        if (ticket.getBooleanValue("used")) {
            return "2";
        }
        return millis(ticket.getString("expired_time")) > now() ? "1" : "3";
    }

    private List<JSONObject> tickets(JSONObject user, String status) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject ticket : list(user, "tickets")) {
            if (isEmpty(status) || status.equals(ticketStatus(ticket))) {
                found.add(ticket);
            }
        }
        return found;
    }

    private Object ticketCount(Call call) {
        JSONObject result = new JSONObject(true);
        result.put("coupon_count", tickets(needUser(call), call.q("status")).size());
        return result;
    }

    private Object ticketList(Call call) {
        List<JSONObject> beans = new ArrayList<>();
        for (JSONObject ticket : tickets(needUser(call), call.q("status"))) {
            JSONObject bean = new JSONObject(true);
            bean.put("id", ticket.getString("id"));
            bean.put("describe", ticket.getString("describe"));
            bean.put("created_at", ticket.getString("created_at"));
            bean.put("expired_time", ticket.getString("expired_time"));
            beans.add(bean);
        }
        return page(call, beans, call.q("cursor"), call.qInt("limit", 10));
    }

    private Object collectCourse(Call call) {
        JSONObject user = needUser(call);
        JSONObject course = courseOrFail(call.q("course_id"));
        toggle(user.getJSONArray("collect_course_ids"), course.getString("id"), call.qInt("collect_status", -1) == 1);
        return null;
    }

    private Object collectedCourseList(Call call) {
        JSONObject user = needUser(call);
        List<JSONObject> found = new ArrayList<>();
        List<String> ids = strings(user.getJSONArray("collect_course_ids"));
        for (int i = ids.size() - 1; i >= 0; i--) {
            if (courses.containsKey(ids.get(i))) {
                found.add(courses.get(ids.get(i)));
            }
        }
        return courseBeans(page(call, found, call.q("cursor"), call.qInt("limit", 10)), user);
    }

    /**
     * Lesson updates of the user's courses grouped by day, newest day first; a lesson is new when
     * it came after the user's last look at its course.
     */
    private Object courseUpdateProgress(Call call) {
        JSONObject user = needUser(call);
        Map<String, JSONObject> days = new LinkedHashMap<>();
        List<JSONObject> updates = new ArrayList<>();
        for (JSONObject course : myCourses(user)) {
            updates.addAll(onlineRooms(course));
        }
        updates.sort(Comparator.comparingLong((JSONObject r) -> millis(r.getString("updated_at"))).reversed());
        for (JSONObject room : updates) {
            JSONObject course = courseOfRoom.get(room.getString("room_no"));
            String day = room.getString("updated_at").substring(0, 10);
            JSONObject dayBean = days.get(day);
            if (dayBean == null) {
                dayBean = new JSONObject(true);
                dayBean.put("created_at", room.getString("updated_at"));
                dayBean.put("video_groups", new JSONArray());
                days.put(day, dayBean);
            }
            JSONObject group = null;
            for (JSONObject each : list(dayBean, "video_groups")) {
                if (each.getString("video_group_id").equals(course.getString("id"))) {
                    group = each;
                }
            }
            if (group == null) {
                group = new JSONObject(true);
                group.put("video_group_id", course.getString("id"));
                group.put("video_group_name", course.getString("name"));
                group.put("rooms", new JSONArray());
                dayBean.getJSONArray("video_groups").add(group);
            }
            JSONObject update = new JSONObject(true);
            update.put("room_no", room.getString("room_no"));
            update.put("video_group_id", course.getString("id"));
            update.put("order_by", String.valueOf(roomOrder(room)));
            update.put("title", room.getString("title"));
            update.put("isNew", millis(room.getString("updated_at")) > lastLook(user, course));
            group.getJSONArray("rooms").add(update);
        }
        return page(call, new ArrayList<>(days.values()), call.q("cursor"), call.qInt("limit", 10));
    }

    /** type 1 books an upcoming course, 2 cancels the booking. */
    private Object updateBooking(Call call) {
        JSONObject user = needUser(call);
        JSONObject course = courseOrFail(call.q("course_id"));
        if (!strings(seed.getJSONObject("campuses").getJSONArray("booking_course_ids")).contains(course.getString("id"))) {
            throw new Failure(CODE_BAD_REQUEST, "该课程无需预约");
        }
        int type = call.qInt("type", 0);
        if (type != 1 && type != 2) {
            throw new Failure(CODE_BAD_REQUEST, "预约操作不正确");
        }
        toggle(user.getJSONArray("booking_course_ids"), course.getString("id"), type == 1);
        return null;
    }

    /**
     * The star activity: the user's stars over the activity courses, ranked among the seed's
     * other participants.
     */
    private Object starActivityRanking(Call call) {
        JSONObject user = needUser(call);
        int stars = 0;
        for (JSONObject course : courses.values()) {
            if (course.getBooleanValue("star_activity")) {
                for (JSONObject room : rooms(course)) {
                    stars += starsAcquired(user, room);
                }
            }
        }
        List<JSONObject> ranking = new ArrayList<>(list(seed, "star_activity_others"));
        JSONObject self = new JSONObject(true);
        self.put("user_id", user.getString("user_id"));
        self.put("avatar", user.getString("avatar"));
        self.put("stars", stars);
        ranking.add(self);
        ranking.sort(Comparator.comparingInt((JSONObject r) -> r.getIntValue("stars")).reversed());
        int rank = ranking.indexOf(self) + 1;
        JSONObject result = new JSONObject(true);
        result.put("join_activity", stars > 0);
        // a user not yet ranked stands one behind the last
        result.put("self_rank", rank);
        result.put("self_avatar", user.getString("avatar"));
        result.put("self_star_count", stars);
        result.put("in_top_list", stars > 0 && rank <= 10);
        if (rank > 1) {
            JSONObject before = ranking.get(rank - 2);
            result.put("pre_rank", rank - 1);
            result.put("pre_avatar", before.getString("avatar"));
            result.put("pre_star_count", before.getIntValue("stars"));
        }
        return result;
    }

    /**
     * The Sensors SDK's upload (form fields data_list, gzip "1" when it is base64 of gzipped
     * JSON): a live_star_get is star star_id of lesson lesson_id of course course_id, earned by
     * the user named in user_info.
     */
    private Object sensorsEvents(Call call) {
        String data = call.b("data_list");
        if (data == null) {
            throw new Failure(CODE_BAD_REQUEST, "没有数据");
        }
        if ("1".equals(call.b("gzip"))) {
            try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(Base64.getMimeDecoder().decode(data)))) {
                data = new String(StubServer.readAll(in), StandardCharsets.UTF_8);
            } catch (IOException | IllegalArgumentException e) {
                throw new Failure(CODE_BAD_REQUEST, "数据无法解码");
            }
        }
        for (JSONObject event : JSON.parseArray(data, JSONObject.class)) {
            JSONObject properties = event.getJSONObject("properties");
            if (!"live_star_get".equals(event.getString("event")) || properties == null) {
                continue;
            }
            JSONObject user = users.get(properties.getString("user_info"));
            JSONObject room = roomsById.get(properties.getString("lesson_id"));
            JSONObject progress = room == null ? null : progress(user, room);
            if (progress != null && courseOfRoom.get(room.getString("room_no")).getString("id").equals(properties.getString("course_id"))) {
                int star = Math.min(toInt(properties.getString("star_id"), 0), room.getIntValue("stars"));
                progress.put("stars", Math.max(progress.getIntValue("stars"), star));
            }
        }
        return null;
    }

    private Object starPosterImageUrl(Call call) {
        JSONObject user = needUser(call);
        JSONObject course = courseOrFail(call.b("course_id"));
        if (!course.getBooleanValue("star_activity") || !hasPermission(user, course)) {
            throw new Failure(CODE_FORBIDDEN, "该课程没有星星海报");
        }
        return host + "media/star_poster_" + course.getString("id") + "_" + user.getString("user_id") + ".png";
    }

    private Object updateStarPosterShowStatus(Call call) {
        JSONObject user = needUser(call);
        JSONObject course = courseOrFail(call.b("course_id"));
        if (user.getJSONArray("star_poster_shown") == null) {
            user.put("star_poster_shown", new JSONArray());
        }
        addOnce(user.getJSONArray("star_poster_shown"), course.getString("id"));
        return null;
    }

    /** type "1" poster, "2" share link; answers a new poster id for the product. */
    private Object posterId(Call call) {
        JSONObject user = needUser(call);
        courseOfProduct(call.q("product_id"));
        if (!"1".equals(call.q("type")) && !"2".equals(call.q("type"))) {
            throw new Failure(CODE_BAD_REQUEST, "海报类型不正确");
        }
        String posterId = newId();
        JSONObject poster = new JSONObject(true);
        poster.put("product_id", call.q("product_id"));
        poster.put("type", call.q("type"));
        poster.put("user_id", user.getString("user_id"));
        posters.put(posterId, poster);
        return posterId;
    }

    private Object createPoster(Call call) {
        needUser(call);
        String posterId = call.b("posterId");
        JSONObject poster = posterId == null ? null : posters.get(posterId);
        if (poster == null || !poster.getString("product_id").equals(call.b("productId"))) {
            throw new Failure(CODE_BAD_REQUEST, "海报信息已失效，请重试");
        }
        JSONObject result = new JSONObject(true);
        result.put("image", host + "media/poster_" + posterId + ".png");
        result.put("pd", call.b("pd"));
        return result;
    }

    // ---------------------------------------------------------------- home pages

    private Object campusesFeatured(Call call) {
        JSONObject user = call.user;
        JSONObject campuses = seed.getJSONObject("campuses");
        JSONObject ageCategory = ageCategory(call.q("age_category_id"));
        JSONObject featured = new JSONObject(true);
        featured.put("banners", campuses.getJSONArray("banners"));
        featured.put("plate", campuses.getJSONObject("plate"));
        JSONArray booking = new JSONArray();
        for (String courseId : strings(campuses.getJSONArray("booking_course_ids"))) {
            JSONObject course = courses.get(courseId);
            JSONObject bean = new JSONObject(true);
            bean.put("id", courseId);
            bean.put("title", course.getString("name"));
            bean.put("pic_url", course.getString("cover_url"));
            bean.put("first_time", course.getString("first_time"));
            bean.put("course_category", course.getIntValue("course_category"));
            bean.put("booking_status", user != null && strings(user.getJSONArray("booking_course_ids")).contains(courseId) ? 1 : 2);
            booking.add(bean);
        }
        featured.put("booking_courses", booking);
        JSONArray lessons = new JSONArray();
        int sequence = 1;
        for (String roomNo : strings(campuses.getJSONArray("daily_lesson_room_nos"))) {
            JSONObject room = roomsByNo.get(roomNo);
            JSONObject course = courseOfRoom.get(roomNo);
            if (!fitsAge(course, ageCategory)) {
                continue;
            }
            JSONObject lesson = mediaBean(room.getString("room_no"), room.getString("title"), course.getString("cover_url"), room.getString("video_url"));
            lesson.put("course_name", course.getString("name"));
            lesson.put("sequence", sequence++);
            lessons.add(lesson);
        }
        featured.put("lessons", lessons);
        featured.put("recommend_courses", recommendBatch(call.q("age_category_id"), user, false));
        JSONArray subjects = new JSONArray();
        for (JSONObject subject : list(seed, "subjects")) {
            JSONObject bean = new JSONObject(true);
            bean.put("id", subject.getString("id"));
            bean.put("style", subject.getInteger("style"));
            bean.put("title", subject.getString("title"));
            bean.put("pic_url", subject.getString("pic_url"));
            bean.put("subject_url", subject.getString("subject_url"));
            List<JSONObject> subjectCourses = new ArrayList<>();
            for (String courseId : strings(subject.getJSONArray("course_ids"))) {
                subjectCourses.add(courses.get(courseId));
            }
            bean.put("courses", courseBeans(subjectCourses, user));
            subjects.add(bean);
        }
        featured.put("subjects", subjects);
        return featured;
    }

    /** "Change a batch": each call moves on to the next few recommended courses for the age. */
    private Object campusesRecommendCourses(Call call) {
        return recommendBatch(call.q("age_category_id"), call.user, true);
    }

    private List<JSONObject> recommendBatch(String ageCategoryId, JSONObject user, boolean next) {
        JSONObject ageCategory = ageCategory(ageCategoryId);
        List<JSONObject> found = new ArrayList<>();
        for (String courseId : strings(seed.getJSONObject("campuses").getJSONArray("recommend_course_ids"))) {
            if (fitsAge(courses.get(courseId), ageCategory)) {
                found.add(courses.get(courseId));
            }
        }
        int size = 2;
        String key = String.valueOf(ageCategoryId) + "/" + (user == null ? "" : user.getString("user_id"));
        int batch = recommendBatches.getOrDefault(key, 0) + (next ? 1 : 0);
        recommendBatches.put(key, batch);
        List<JSONObject> picked = new ArrayList<>();
        for (int i = 0; i < Math.min(size, found.size()); i++) {
            picked.add(found.get((batch * size + i) % found.size()));
        }
        return courseBeans(picked, user);
    }

    private JSONObject mediaBean(String id, String title, String coverUrl, String videoUrl) {
        JSONObject media = new JSONObject(true);
        media.put("id", id);
        media.put("title", title);
        media.put("cover_url", coverUrl);
        media.put("video_url", videoUrl);
        media.put("high_video_url", videoUrl.replace(".mp4", "_high.mp4"));
        media.put("fluent_video_url", videoUrl.replace(".mp4", "_fluent.mp4"));
        media.put("last_play_time", 0);
        return media;
    }

    private Object curiousStar(Call call) {
        JSONObject curious = seed.getJSONObject("curious_star");
        JSONObject result = new JSONObject(true);
        result.put("time_stamp", now());
        JSONArray videos = new JSONArray();
        for (String videoId : strings(curious.getJSONArray("video_ids"))) {
            JSONObject video = shortVideos.get(videoId);
            videos.add(mediaBean(videoId, video.getString("title"), video.getString("cover_url"), video.getString("video_url")));
        }
        result.put("videos", videos);
        result.put("topics", curious.getJSONArray("topics"));
        result.put("activitys", curious.getJSONArray("activitys"));
        return result;
    }

    private Object homeStudy(Call call) {
        JSONObject user = needUser(call);
        JSONObject study = new JSONObject(true);
        long lastUpdate = 0;
        for (JSONObject course : myCourses(user)) {
            lastUpdate = Math.max(lastUpdate, lastUpdate(course));
        }
        // both in seconds, as the app stores the times it compares them with
        study.put("update_course_timestamp", lastUpdate > 0 ? lastUpdate / 1000 : null);
        long lastAnswer = 0;
        for (JSONObject question : questions) {
            if (question.getString("user_id").equals(user.getString("user_id"))
                    || strings(question.getJSONArray("follower_ids")).contains(user.getString("user_id"))) {
                for (JSONObject answer : list(question, "answers")) {
                    if (!answer.getString("user_id").equals(user.getString("user_id"))) {
                        lastAnswer = Math.max(lastAnswer, millis(answer.getString("answer_time")));
                    }
                }
            }
        }
        study.put("follow_timestamp", lastAnswer > 0 ? lastAnswer / 1000 : null);
        JSONObject plan = new JSONObject(true);
        plan.put("plan_status", studyPlan(user).getBooleanValue("open") ? 1 : 0);
        plan.put("course_card", studyPlanCourses(user));
        study.put("study_plan", plan);
        Call collected = new Call("GET", "course/collect/list", new HashMap<>(), null, call.authorization, call.userAgent);
        collected.user = user;
        study.put("collection_courses", collectedCourseList(collected));
        List<JSONObject> recent = new ArrayList<>();
        for (JSONObject course : courses.values()) {
            if (lastLook(user, course) > 0) {
                recent.add(course);
            }
        }
        recent.sort(Comparator.comparingLong((JSONObject c) -> lastLook(user, c)).reversed());
        study.put("recent_study_courses", courseBeans(recent.subList(0, Math.min(5, recent.size())), user));
        return study;
    }

    // ---------------------------------------------------------------- study plan

    private static JSONObject studyPlan(JSONObject user) {
        JSONObject plan = user.getJSONObject("study_plan");
        if (plan == null) {
            plan = new JSONObject(true);
            plan.put("open", false);
            plan.put("course_ids", new JSONArray());
            plan.put("label_ids", new JSONArray());
            user.put("study_plan", plan);
        }
        return plan;
    }

    private static boolean inStudyPlan(JSONObject user, JSONObject course) {
        return user != null && strings(studyPlan(user).getJSONArray("course_ids")).contains(course.getString("id"));
    }

    private boolean planFinished(JSONObject user, JSONObject course) {
        List<JSONObject> online = onlineRooms(course);
        for (JSONObject room : online) {
            if (!finished(user, room)) {
                return false;
            }
        }
        return !online.isEmpty();
    }

    /** A study plan card: the course and the next lesson to study (the last one when done). */
    private JSONObject studyPlanCourse(JSONObject user, JSONObject course) {
        JSONObject bean = courseBean(course, user);
        bean.put("course_name", course.getString("name"));
        JSONObject next = null;
        for (JSONObject room : onlineRooms(course)) {
            if (!finished(user, room)) {
                next = room;
                break;
            }
        }
        boolean done = next == null;
        List<JSONObject> online = onlineRooms(course);
        JSONObject shown = next != null ? next : online.isEmpty() ? rooms(course).get(0) : online.get(online.size() - 1);
        bean.put("lesson_order_by", String.valueOf(roomOrder(shown)));
        bean.put("finish_status", done ? 1 : 0);
        return bean;
    }

    private List<JSONObject> studyPlanCourses(JSONObject user) {
        List<JSONObject> cards = new ArrayList<>();
        for (String courseId : strings(studyPlan(user).getJSONArray("course_ids"))) {
            if (courses.containsKey(courseId)) {
                cards.add(studyPlanCourse(user, courses.get(courseId)));
            }
        }
        return cards;
    }

    private Object updateStudyPlan(Call call) {
        JSONObject user = needUser(call);
        JSONObject course = courseOrFail(call.b("course_id"));
        int operation = call.body.getIntValue("operation_status");
        if (operation == 1 && !hasPermission(user, course)) {
            throw new Failure(CODE_FORBIDDEN, "购买课程后才能加入学习计划");
        }
        if (operation != 0 && operation != 1) {
            throw new Failure(CODE_BAD_REQUEST, "操作不正确");
        }
        toggle(studyPlan(user).getJSONArray("course_ids"), course.getString("id"), operation == 1);
        return null;
    }

    /** Courses that can go into the plan: the user's own courses, with their plan status. */
    private Object studyPlanAddCourseList(Call call) {
        JSONObject user = needUser(call);
        return courseBeans(page(call, myCourses(user), call.q("cursor"), call.qInt("limit", 10)), user);
    }

    private Object studyPlanCourseList(Call call) {
        JSONObject user = needUser(call);
        List<JSONObject> cards = new ArrayList<>();
        for (JSONObject card : studyPlanCourses(user)) {
            if (card.getIntValue("finish_status") != 1) {
                cards.add(card);
            }
        }
        return page(call, cards, call.q("cursor"), call.qInt("limit", 10));
    }

    private Object studyPlanCompletedList(Call call) {
        JSONObject user = needUser(call);
        List<JSONObject> cards = new ArrayList<>();
        for (String courseId : strings(studyPlan(user).getJSONArray("course_ids"))) {
            JSONObject course = courses.get(courseId);
            if (course != null && planFinished(user, course)) {
                cards.add(studyPlanCourse(user, course));
            }
        }
        return page(call, cards, call.q("cursor"), call.qInt("limit", 10));
    }

    private Object interestLabels(Call call) {
        List<String> selected = call.user == null ? new ArrayList<>() : strings(studyPlan(call.user).getJSONArray("label_ids"));
        JSONArray labels = new JSONArray();
        for (JSONObject label : list(seed, "interest_labels")) {
            JSONObject bean = new JSONObject(true);
            bean.put("id", label.getString("id"));
            bean.put("label_name", label.getString("label_name"));
            bean.put("num", label.getInteger("num"));
            bean.put("select_status", selected.contains(label.getString("id")) ? 1 : 0);
            labels.add(bean);
        }
        return labels;
    }

    /** Saves the child's profile and interests and opens the plan. */
    private Object openStudyPlan(Call call) {
        JSONObject user = needUser(call);
        Integer gender = call.body.getInteger("gender");
        Integer age = call.body.getInteger("age");
        List<String> labelIds = strings(call.body.getJSONArray("label_ids"));
        if (gender == null || age == null) {
            throw new Failure(CODE_BAD_REQUEST, "请填写孩子的性别和年龄");
        }
        if (labelIds.isEmpty()) {
            throw new Failure(CODE_BAD_REQUEST, "请至少选择一个兴趣");
        }
        JSONObject kid = user.getJSONObject("kid");
        if (kid == null) {
            kid = new JSONObject(true);
            kid.put("kid_id", newId());
            kid.put("name", "");
            kid.put("avatar", "");
            user.put("kid", kid);
        }
        kid.put("gender", gender);
        kid.put("age", age);
        kid.put("birth", call.b("birth") == null ? "" : call.b("birth"));
        JSONObject plan = studyPlan(user);
        plan.put("open", true);
        plan.put("label_ids", new JSONArray(new ArrayList<>(labelIds)));
        return null;
    }

    /** Courses of the categories the child's interests point to, for the child's age. */
    private Object studyPlanRecommendCourse(Call call) {
        JSONObject user = needUser(call);
        String gender = call.q("gender");
        String guide = seed.getJSONObject("study_plan_guide").getString(gender);
        if (guide == null) {
            throw new Failure(CODE_BAD_REQUEST, "请选择孩子的性别");
        }
        JSONObject categories = seed.getJSONObject("interest_label_categories");
        List<String> categoryIds = new ArrayList<>();
        for (String labelId : strings(studyPlan(user).getJSONArray("label_ids"))) {
            if (categories.getString(labelId) != null) {
                categoryIds.add(categories.getString(labelId));
            }
        }
        Integer age = user.getJSONObject("kid") == null ? null : user.getJSONObject("kid").getInteger("age");
        List<JSONObject> cards = new ArrayList<>();
        for (JSONObject course : courses.values()) {
            boolean categoryMatches = categoryIds.isEmpty() || categoryIds.contains(course.getString("category_id"));
            boolean ageMatches = age == null || (course.getIntValue("min_age") <= age && age <= course.getIntValue("max_age"));
            if (categoryMatches && ageMatches && !onlineRooms(course).isEmpty()) {
                cards.add(studyPlanCourse(user, course));
            }
        }
        JSONObject result = new JSONObject(true);
        result.put("guide", guide);
        result.put("course_label_list", cards);
        return result;
    }

    // ---------------------------------------------------------------- audio

    private JSONObject audioCourseOrFail(String id) {
        JSONObject audio = id == null ? null : audioCourses.get(id);
        if (audio == null) {
            throw new Failure(CODE_NOT_FOUND, "音频课程不存在");
        }
        return audio;
    }

    private boolean hasAudioPermission(JSONObject user, JSONObject audio) {
        return !audio.getBooleanValue("member_only") || isMember(user);
    }

    private JSONObject audioCourseBean(JSONObject audio, JSONObject user) {
        boolean permitted = hasAudioPermission(user, audio);
        JSONObject bean = new JSONObject(true);
        bean.put("id", audio.getString("id"));
        bean.put("title", audio.getString("title"));
        bean.put("intro", audio.getString("intro"));
        bean.put("picture_url", audio.getString("picture_url"));
        bean.put("source_description", audio.getString("source_description"));
        bean.put("tags", audio.getString("tags"));
        bean.put("min_age", audio.getIntValue("min_age"));
        bean.put("max_age", audio.getIntValue("max_age"));
        bean.put("play_count", audio.getIntValue("play_count"));
        bean.put("collection", user != null && strings(user.getJSONArray("collect_audio_ids")).contains(audio.getString("id")) ? 1 : 0);
        bean.put("online_status", audio.getBooleanValue("online") ? 1 : 0);
        bean.put("permission_status", permitted ? 1 : 0);
        int duration = 0;
        JSONArray lessons = new JSONArray();
        int index = 1;
        for (JSONObject lesson : list(audio, "audios")) {
            boolean trial = audio.getBooleanValue("member_only") && lesson.getBooleanValue("trial");
            JSONObject item = new JSONObject(true);
            item.put("id", lesson.getString("id"));
            item.put("title", lesson.getString("title"));
            item.put("audio_url", permitted || trial ? lesson.getString("audio_url") : "");
            item.put("duration", lesson.getIntValue("duration"));
            item.put("index_by_work", index++);
            item.put("trial", trial ? "1" : "0");
            item.put("last_play_time", 0);
            duration += lesson.getIntValue("duration");
            lessons.add(item);
        }
        bean.put("duration", duration);
        bean.put("audios", lessons);
        return bean;
    }

    private Object audioCourse(Call call) {
        return audioCourseBean(audioCourseOrFail(call.q("audio_course_id")), call.user);
    }

    /** operation 1 collects, 0 cancels. */
    private Object collectAudioCourse(Call call) {
        JSONObject user = needUser(call);
        JSONObject audio = audioCourseOrFail(call.b("work_id"));
        Integer operation = call.body.getInteger("operation");
        if (operation == null || (operation != 0 && operation != 1)) {
            throw new Failure(CODE_BAD_REQUEST, "操作不正确");
        }
        toggle(user.getJSONArray("collect_audio_ids"), audio.getString("id"), operation == 1);
        return null;
    }

    private Object collectedAudioList(Call call) {
        JSONObject user = needUser(call);
        List<JSONObject> found = new ArrayList<>();
        List<String> ids = strings(user.getJSONArray("collect_audio_ids"));
        for (int i = ids.size() - 1; i >= 0; i--) {
            if (audioCourses.containsKey(ids.get(i))) {
                found.add(audioCourseBean(audioCourses.get(ids.get(i)), user));
            }
        }
        return page(call, found, call.q("cursor"), call.qInt("limit", 10));
    }

    // ---------------------------------------------------------------- short videos

    private JSONObject shortVideoOrFail(String id) {
        JSONObject video = id == null ? null : shortVideos.get(id);
        if (video == null) {
            throw new Failure(CODE_NOT_FOUND, "视频不存在");
        }
        return video;
    }

    private JSONObject shortMediaBean(JSONObject video, JSONObject user) {
        String id = video.getString("id");
        JSONObject bean = mediaBean(id, video.getString("title"), video.getString("cover_url"), video.getString("video_url"));
        JSONObject course = courses.get(video.getString("course_id"));
        bean.put("course_id", course == null ? null : course.getString("id"));
        bean.put("course_title", course == null ? null : course.getString("name"));
        bean.put("seconds", video.getString("seconds"));
        bean.put("brief", video.getString("brief"));
        bean.put("trace_id", "trace-" + id);
        bean.put("share_url", host + "web/short_video_" + id);
        bean.put("collect_status", user != null && strings(user.getJSONArray("collect_video_ids")).contains(id) ? "1" : "2");
        bean.put("thumbup_status", user != null && strings(user.getJSONArray("thumb_video_ids")).contains(id) ? "1" : "2");
        bean.put("thumbup_num", String.valueOf(video.getIntValue("thumbup_num")));
        bean.put("type", video.getInteger("type"));
        bean.put("has_permission", course != null && hasPermission(user, course) ? 1 : 0);
        return bean;
    }

    /** Published no later than the timestamp the list was opened with (none: all). */
    private boolean publishedBy(JSONObject video, String serverTimestamp) {
        long timestamp = toLong(serverTimestamp, 0);
        return timestamp <= 0 || millis(video.getString("published_at")) <= timestamp;
    }

    private List<JSONObject> newestFirst(Collection<JSONObject> videos) {
        List<JSONObject> sorted = new ArrayList<>(videos);
        sorted.sort(Comparator.comparingLong((JSONObject v) -> millis(v.getString("published_at"))).reversed());
        return sorted;
    }

    private Object shortVideoList(Call call) {
        String categoryId = call.q("category_id");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject video : newestFirst(shortVideos.values())) {
            boolean categoryMatches = isEmpty(categoryId) || "0".equals(categoryId) || categoryId.equals(video.getString("category_id"));
            if (categoryMatches && publishedBy(video, call.q("server_timestamp"))) {
                found.add(shortMediaBean(video, call.user));
            }
        }
        return page(call, found, call.q("cursor"), call.qInt("limit", 10));
    }

    /** Videos to suggest after one: same category first, leaving out it and the next one. */
    private Object shortVideoRecommendList(Call call) {
        JSONObject current = shortVideoOrFail(call.q("video_id"));
        String nextId = call.q("next_video_id");
        List<JSONObject> sameCategory = new ArrayList<>();
        List<JSONObject> others = new ArrayList<>();
        for (JSONObject video : newestFirst(shortVideos.values())) {
            if (video == current || video.getString("id").equals(nextId)) {
                continue;
            }
            (video.getString("category_id").equals(current.getString("category_id")) ? sameCategory : others)
                    .add(shortMediaBean(video, call.user));
        }
        sameCategory.addAll(others);
        return sameCategory.subList(0, Math.min(3, sameCategory.size()));
    }

    private Object shortVideoCollectionList(Call call) {
        JSONObject user = needUser(call);
        List<JSONObject> found = new ArrayList<>();
        List<String> ids = strings(user.getJSONArray("collect_video_ids"));
        for (int i = ids.size() - 1; i >= 0; i--) {
            JSONObject video = shortVideos.get(ids.get(i));
            if (video != null) {
                found.add(shortMediaBean(video, user));
            }
        }
        return page(call, found, call.q("cursor"), call.qInt("limit", 10));
    }

    /** collect_status "1" collects, "2" cancels (ShortMediaBean.SUBSCRIBED / UNSUBSCRIBE). */
    private Object collectShortVideo(Call call) {
        JSONObject user = needUser(call);
        JSONObject video = shortVideoOrFail(call.b("small_video_id"));
        String status = call.b("collect_status");
        if (!"1".equals(status) && !"2".equals(status)) {
            throw new Failure(CODE_BAD_REQUEST, "操作不正确");
        }
        toggle(user.getJSONArray("collect_video_ids"), video.getString("id"), "1".equals(status));
        return null;
    }

    /** operation_type "1" thumbs up, "2" cancels; the video's count follows. */
    private Object thumbShortVideo(Call call) {
        JSONObject user = needUser(call);
        JSONObject video = shortVideoOrFail(call.b("small_video_id"));
        String type = call.b("operation_type");
        if (!"1".equals(type) && !"2".equals(type)) {
            throw new Failure(CODE_BAD_REQUEST, "操作不正确");
        }
        JSONArray thumbs = user.getJSONArray("thumb_video_ids");
        boolean had = strings(thumbs).contains(video.getString("id"));
        toggle(thumbs, video.getString("id"), "1".equals(type));
        if (had != "1".equals(type)) {
            video.put("thumbup_num", Math.max(0, video.getIntValue("thumbup_num") + ("1".equals(type) ? 1 : -1)));
        }
        return null;
    }

    // ---------------------------------------------------------------- search

    private Object searchResult(Call call) {
        String keyword = call.b("keyword");
        if (isEmpty(keyword)) {
            throw new Failure(CODE_BAD_REQUEST, "请输入搜索内容");
        }
        String word = keyword.trim();
        List<JSONObject> foundCourses = new ArrayList<>();
        for (JSONObject course : courses.values()) {
            if (course.getString("name").contains(word) || course.getString("brief").contains(word)) {
                foundCourses.add(course);
            }
        }
        JSONArray stories = new JSONArray();
        for (JSONObject audio : audioCourses.values()) {
            if (audio.getString("title").contains(word) || audio.getString("tags").contains(word) || audio.getString("intro").contains(word)) {
                JSONObject story = audioCourseBean(audio, call.user);
                story.put("img_url", audio.getString("picture_url"));
                story.put("episodes_num", list(audio, "audios").size());
                story.put("highlight_title", audio.getString("title"));
                story.put("highlight_tags", audio.getString("tags"));
                stories.add(story);
            }
        }
        JSONArray subjects = new JSONArray();
        for (JSONObject subject : list(seed, "subjects")) {
            if (subject.getString("title").contains(word)) {
                JSONObject bean = new JSONObject(true);
                bean.put("id", subject.getString("id"));
                bean.put("header_pic", subject.getString("pic_url"));
                bean.put("highlight_title", subject.getString("title"));
                bean.put("jump_url", subject.getString("subject_url"));
                subjects.add(bean);
            }
        }
        JSONObject result = new JSONObject(true);
        result.put("courses", courseBeans(foundCourses, call.user));
        result.put("stories", stories);
        result.put("subjects", subjects);
        return result;
    }

    private Object searchWordPopular(Call call) {
        JSONObject words = new JSONObject(true);
        words.put("hot_words", seed.getJSONArray("hot_words"));
        return words;
    }

    /** Course, audio and hot-word titles that contain the typed word. */
    private Object searchWordSuggest(Call call) {
        String word = call.q("word");
        if (isEmpty(word)) {
            throw new Failure(CODE_BAD_REQUEST, "请输入搜索内容");
        }
        List<String> suggestions = new ArrayList<>();
        List<String> candidates = new ArrayList<>();
        for (JSONObject hot : list(seed, "hot_words")) {
            candidates.add(hot.getString("keyword"));
        }
        for (JSONObject course : courses.values()) {
            candidates.add(course.getString("name"));
        }
        for (JSONObject audio : audioCourses.values()) {
            candidates.add(audio.getString("title"));
        }
        for (String candidate : candidates) {
            if (candidate.contains(word.trim()) && !suggestions.contains(candidate)) {
                suggestions.add(candidate);
            }
        }
        return suggestions;
    }

    // ---------------------------------------------------------------- questions and answers

    private JSONObject questionOrFail(String id) {
        for (JSONObject question : questions) {
            if (question.getString("id").equals(id)) {
                return question;
            }
        }
        throw new Failure(CODE_NOT_FOUND, "问题不存在或已删除");
    }

    private JSONObject personInfo(String userId) {
        JSONObject user = users.get(userId);
        if (user != null) {
            return userInfo(user);
        }
        JSONObject info = new JSONObject(true);
        JSONObject person = people.get(userId);
        info.put("user_id", userId);
        info.put("name", person == null ? "用户" + userId : person.getString("name"));
        info.put("avatar", avatarOf(userId));
        return info;
    }

    private String avatarOf(String userId) {
        JSONObject user = users.get(userId);
        if (user != null) {
            return user.getString("avatar");
        }
        JSONObject person = people.get(userId);
        return person == null ? host + "media/avatar_default.png" : person.getString("avatar");
    }

    /** Staff only (1 teacher, other non-zero types assistants): the app badges any role it gets. */
    private static JSONObject role(String roleType) {
        if (isEmpty(roleType) || "0".equals(roleType)) {
            return null;
        }
        JSONObject role = new JSONObject(true);
        role.put("role_type", roleType);
        return role;
    }

    private JSONObject answerBean(JSONObject answer, JSONObject user) {
        JSONObject bean = new JSONObject(true);
        List<String> thumbs = strings(answer.getJSONArray("thumb_user_ids"));
        bean.put("id", answer.getString("id"));
        bean.put("answer", answer.getString("answer"));
        bean.put("answer_time", answer.getString("answer_time"));
        bean.put("thumbup_count", thumbs.size());
        bean.put("thumbup_status", user != null && thumbs.contains(user.getString("user_id")) ? 1 : 0);
        bean.put("answer_pics", answer.getJSONArray("pics"));
        bean.put("user", personInfo(answer.getString("user_id")));
        bean.put("role", role(answer.getString("role_type")));
        return bean;
    }

    private JSONObject questionBean(JSONObject question, JSONObject user, boolean withAnswers) {
        JSONObject room = roomsByNo.get(question.getString("room_no"));
        JSONObject course = courseOfRoom.get(question.getString("room_no"));
        JSONObject bean = new JSONObject(true);
        List<String> followers = strings(question.getJSONArray("follower_ids"));
        bean.put("id", question.getString("id"));
        bean.put("room_id", room.getString("id"));
        bean.put("room_no", room.getString("room_no"));
        bean.put("video_group_id", course.getString("id"));
        String pointTitle = null;
        for (JSONObject point : list(room, "points")) {
            if (point.getString("id").equals(question.getString("point_id"))) {
                pointTitle = point.getString("title");
            }
        }
        bean.put("point_title", pointTitle);
        bean.put("content", question.getString("content"));
        bean.put("created_at", question.getString("created_at"));
        bean.put("answer_num", list(question, "answers").size());
        bean.put("follow_num", followers.size());
        bean.put("follow_status", user != null && followers.contains(user.getString("user_id")) ? 1 : 0);
        bean.put("top_status", question.getBooleanValue("top") ? 1 : 0);
        bean.put("question_pics", question.getJSONArray("pics"));
        bean.put("user", personInfo(question.getString("user_id")));
        bean.put("role", role(question.getString("role_type")));
        if (withAnswers) {
            JSONArray answers = new JSONArray();
            for (JSONObject answer : list(question, "answers")) {
                answers.add(answerBean(answer, user));
            }
            bean.put("answers", answers);
        }
        return bean;
    }

    private static boolean teacherAnswered(JSONObject question) {
        for (JSONObject answer : list(question, "answers")) {
            if ("1".equals(answer.getString("role_type"))) {
                return true;
            }
        }
        return false;
    }

    /** The questions of one lesson: pinned ones first, then the newest. */
    private Object questionList(Call call) {
        JSONObject room = room(call.q("room_id"));
        if (room == null) {
            throw new Failure(CODE_NOT_FOUND, "课节不存在");
        }
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject question : questions) {
            if (question.getString("room_no").equals(room.getString("room_no"))) {
                found.add(question);
            }
        }
        found.sort(Comparator.comparing((JSONObject q) -> !q.getBooleanValue("top"))
                .thenComparing(Comparator.comparingLong((JSONObject q) -> millis(q.getString("created_at"))).reversed()));
        List<JSONObject> beans = new ArrayList<>();
        for (JSONObject question : found) {
            beans.add(questionBean(question, call.user, true));
        }
        return beans;
    }

    /** The user's own and followed questions; sort "3" keeps those a teacher answered. */
    private Object myQuestionList(Call call) {
        JSONObject user = needUser(call);
        String userId = user.getString("user_id");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject question : questions) {
            boolean mine = question.getString("user_id").equals(userId) || strings(question.getJSONArray("follower_ids")).contains(userId);
            if (mine && (!"3".equals(call.q("sort")) || teacherAnswered(question))) {
                found.add(questionBean(question, user, true));
            }
        }
        found.sort(Comparator.comparingLong((JSONObject q) -> millis(q.getString("created_at"))).reversed());
        return page(call, found, call.q("cursor"), call.qInt("limit", 10));
    }

    private Object questionDetail(Call call) {
        return questionBean(questionOrFail(call.q("question_id")), call.user, false);
    }

    /** sort "1" newest first, "2" most thumbed first, "3" teachers' answers only. */
    private Object answerList(Call call) {
        JSONObject question = questionOrFail(call.q("question_id"));
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject answer : list(question, "answers")) {
            if (!"3".equals(call.q("sort")) || "1".equals(answer.getString("role_type"))) {
                found.add(answerBean(answer, call.user));
            }
        }
        if ("2".equals(call.q("sort"))) {
            found.sort(Comparator.comparingInt((JSONObject a) -> a.getIntValue("thumbup_count")).reversed());
        } else {
            found.sort(Comparator.comparingLong((JSONObject a) -> millis(a.getString("answer_time"))).reversed());
        }
        return page(call, found, call.q("cursor"), call.qInt("limit", 10));
    }

    private Object askQuestion(Call call) {
        JSONObject user = needUser(call);
        JSONObject room = room(call.b("room_id"));
        if (room == null) {
            throw new Failure(CODE_NOT_FOUND, "课节不存在");
        }
        JSONObject course = courseOfRoom.get(room.getString("room_no"));
        if (!canWatch(user, course, room)) {
            throw new Failure(CODE_FORBIDDEN, "购买课程后才能提问");
        }
        String content = call.b("content");
        if (isEmpty(content) || content.trim().isEmpty()) {
            throw new Failure(CODE_BAD_REQUEST, "请输入问题内容");
        }
        JSONObject question = new JSONObject(true);
        question.put("id", newId());
        question.put("room_no", room.getString("room_no"));
        question.put("point_id", call.b("point_id") == null ? "" : call.b("point_id"));
        question.put("user_id", user.getString("user_id"));
        question.put("role_type", "0");
        question.put("content", content.trim());
        question.put("created_at", format(now()));
        question.put("top", false);
        question.put("pics", call.body.getJSONArray("question_pics") == null ? new JSONArray() : call.body.getJSONArray("question_pics"));
        question.put("follower_ids", new JSONArray());
        question.put("answers", new JSONArray());
        questions.add(question);
        return null;
    }

    /** follow_status 1 follows, 2 stops following. */
    private Object followQuestion(Call call) {
        JSONObject user = needUser(call);
        JSONObject question = questionOrFail(call.b("question_id"));
        int status = call.body.getIntValue("follow_status");
        if (status != 1 && status != 2) {
            throw new Failure(CODE_BAD_REQUEST, "操作不正确");
        }
        toggle(question.getJSONArray("follower_ids"), user.getString("user_id"), status == 1);
        return null;
    }

    private Object postAnswer(Call call) {
        JSONObject user = needUser(call);
        JSONObject question = questionOrFail(call.b("question_id"));
        String text = call.b("answer");
        if (isEmpty(text) || text.trim().isEmpty()) {
            throw new Failure(CODE_BAD_REQUEST, "请输入回答内容");
        }
        JSONObject answer = new JSONObject(true);
        answer.put("id", newId());
        answer.put("user_id", user.getString("user_id"));
        answer.put("role_type", "0");
        answer.put("answer", text.trim());
        answer.put("answer_time", format(now()));
        answer.put("thumb_user_ids", new JSONArray());
        answer.put("pics", call.body.getJSONArray("answer_pics") == null ? new JSONArray() : call.body.getJSONArray("answer_pics"));
        question.getJSONArray("answers").add(answer);
        // answering follows the question (the app shows it followed at once)
        addOnce(question.getJSONArray("follower_ids"), user.getString("user_id"));
        return null;
    }

    /** thumbup_status 1 thumbs up, 2 cancels. */
    private Object thumbAnswer(Call call) {
        JSONObject user = needUser(call);
        String answerId = call.b("answer_id");
        int status = call.body.getIntValue("thumbup_status");
        if (status != 1 && status != 2) {
            throw new Failure(CODE_BAD_REQUEST, "操作不正确");
        }
        for (JSONObject question : questions) {
            for (JSONObject answer : list(question, "answers")) {
                if (answer.getString("id").equals(answerId)) {
                    toggle(answer.getJSONArray("thumb_user_ids"), user.getString("user_id"), status == 1);
                    return null;
                }
            }
        }
        throw new Failure(CODE_NOT_FOUND, "回答不存在或已删除");
    }

    /** The lessons of a course that carry exercises, with the user's result where done. */
    private Object assignmentList(Call call) {
        JSONObject user = needUser(call);
        JSONObject course = courseOrFail(call.q("video_group_id"));
        if (!hasPermission(user, course)) {
            throw new Failure(CODE_FORBIDDEN, "购买课程后才能查看作业");
        }
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject room : onlineRooms(course)) {
            if (room.getIntValue("work_count") <= 0) {
                continue;
            }
            JSONObject progress = progress(user, room);
            String correctRate = progress == null ? null : progress.getString("work_correct_rate");
            JSONObject bean = new JSONObject(true);
            bean.put("room_title", room.getString("title"));
            bean.put("work_count", room.getIntValue("work_count"));
            bean.put("correct_rate", correctRate);
            bean.put("url", host + "web/work_" + room.getString("room_no"));
            bean.put("status", correctRate != null ? 1 : 0);
            found.add(bean);
        }
        return page(call, found, call.q("cursor"), call.qInt("limit", 10));
    }

    // ---------------------------------------------------------------- group buy, orders, coupons

    /** A group buy of the user's for the product that is still waiting for members. */
    private JSONObject openGroupBuy(JSONObject user, String productId) {
        if (user == null) {
            return null;
        }
        for (JSONObject groupBuy : list(user, "group_buys")) {
            String status = groupBuyStatus(groupBuy);
            if (groupBuy.getString("product_id").equals(productId) && ("1".equals(status) || "2".equals(status))) {
                return groupBuy;
            }
        }
        return null;
    }

    /** "1" awaiting payment, "2" waiting for members, "3" done, "4" failed (time ran out). */
    private String groupBuyStatus(JSONObject groupBuy) {
        String status = groupBuy.getString("accomplish_status");
        if (("1".equals(status) || "2".equals(status)) && millis(groupBuy.getString("group_end_time")) < now()) {
            return "4";
        }
        return status;
    }

    private Object groupBuyCount(Call call) {
        JSONObject user = needUser(call);
        int count = 0;
        for (JSONObject groupBuy : list(user, "group_buys")) {
            if (isEmpty(call.q("status")) || call.q("status").equals(groupBuyStatus(groupBuy))) {
                count++;
            }
        }
        return count;
    }

    private JSONObject[] groupBuyOrFail(String groupBuyId) {
        for (JSONObject user : users.values()) {
            for (JSONObject groupBuy : list(user, "group_buys")) {
                if (groupBuy.getString("groupbuy_id").equals(groupBuyId)) {
                    return new JSONObject[]{groupBuy, user};
                }
            }
        }
        throw new Failure(CODE_NOT_FOUND, "拼团不存在");
    }

    private Object groupBuyDetail(Call call) {
        JSONObject[] found = groupBuyOrFail(call.q("groupbuy_id"));
        JSONObject groupBuy = found[0];
        JSONObject course = courseOfProduct(groupBuy.getString("product_id"));
        JSONObject product = course.getJSONObject("product");
        List<String> memberIds = strings(groupBuy.getJSONArray("member_ids"));
        JSONObject detail = new JSONObject(true);
        detail.put("groupbuy_id", groupBuy.getString("groupbuy_id"));
        detail.put("title", product.getString("title"));
        detail.put("sku", groupBuy.getString("option_id"));
        detail.put("utm_campaign", groupBuy.getString("utm_campaign"));
        detail.put("utm_source", groupBuy.getString("utm_source"));
        detail.put("accomplish_status", groupBuyStatus(groupBuy));
        detail.put("groupbuy_type", "1");
        detail.put("group_end_time", groupBuy.getString("group_end_time"));
        detail.put("group_min_num", product.getString("group_min_num"));
        detail.put("left_num", Math.max(0, toInt(product.getString("group_min_num"), 0) - memberIds.size()));
        detail.put("product", productBean(course));
        detail.put("post_user", userInfo(found[1]));
        JSONArray members = new JSONArray();
        for (String memberId : memberIds) {
            members.add(personInfo(memberId));
        }
        detail.put("applyusers", members);
        return detail;
    }

    /** The course (video group) a product's sku opens. */
    private Object groupBuyVideoGroupId(Call call) {
        JSONObject course = courseOfProduct(call.q("product_id"));
        JSONObject product = course.getJSONObject("product");
        String sku = call.q("sku");
        if (!isEmpty(sku) && !strings(product.getJSONArray("options")).contains(sku)
                && !strings(product.getJSONArray("groupbuy_options")).contains(sku)) {
            throw new Failure(CODE_NOT_FOUND, "商品规格不存在");
        }
        return course.getString("id");
    }

    private Object myGroupBuyList(Call call) {
        JSONObject user = needUser(call);
        List<JSONObject> beans = new ArrayList<>();
        List<JSONObject> groupBuys = list(user, "group_buys");
        groupBuys.sort(Comparator.comparingLong((JSONObject g) -> millis(g.getString("created_at"))).reversed());
        for (JSONObject groupBuy : groupBuys) {
            JSONObject course = courseOfProduct(groupBuy.getString("product_id"));
            JSONObject bean = new JSONObject(true);
            bean.put("groupbuy_id", Long.parseLong(groupBuy.getString("groupbuy_id")));
            bean.put("title", course.getJSONObject("product").getString("title"));
            bean.put("pic_url", course.getString("cover_url"));
            bean.put("accomplish_status", groupBuyStatus(groupBuy));
            beans.add(bean);
        }
        return page(call, beans, call.q("cursor"), call.qInt("limit", 10));
    }

    private static JSONObject purchasedAt(JSONObject user) {
        if (user.getJSONObject("purchased_at") == null) {
            user.put("purchased_at", new JSONObject(true));
        }
        return user.getJSONObject("purchased_at");
    }

    private int orderCount(JSONObject user) {
        int count = purchasedAt(user).size();
        for (JSONObject order : orders) {
            count += order.getString("user_id").equals(user.getString("user_id")) ? 1 : 0;
        }
        return count;
    }

    private boolean couponFits(JSONObject coupon, String productId) {
        List<String> productIds = strings(coupon.getJSONArray("product_ids"));
        return !coupon.getBooleanValue("used") && millis(coupon.getString("expire_time")) > now()
                && (productIds.isEmpty() || productIds.contains(productId));
    }

    private static JSONObject couponBean(JSONObject coupon) {
        JSONObject bean = new JSONObject(true);
        bean.put("coupon_id", coupon.getString("coupon_id"));
        bean.put("title", coupon.getString("title"));
        bean.put("desc", coupon.getString("desc"));
        bean.put("price", coupon.getFloatValue("price"));
        bean.put("expire_time", coupon.getString("expire_time"));
        return bean;
    }

    /** The user's usable coupons for the product, highest value first, by page (from 1). */
    private Object couponList(Call call) {
        JSONObject user = needUser(call);
        JSONObject course = courseOfProduct(call.q("product_id"));
        if (course.getJSONObject("product").getIntValue("coupon_switch") != 1) {
            return new JSONArray();
        }
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject coupon : list(user, "coupons")) {
            if (couponFits(coupon, call.q("product_id"))) {
                found.add(couponBean(coupon));
            }
        }
        found.sort(Comparator.comparingDouble((JSONObject c) -> c.getFloatValue("price")).reversed());
        int pageSize = call.qInt("page_size", 20);
        int pageNo = Math.max(1, call.qInt("page", 1));
        return page(call, found, String.valueOf((pageNo - 1) * pageSize), pageSize);
    }

    /**
     * Creates the order unpaid (status "1"): the price must match the product's for the buy type
     * less the coupon; a group order opens a group buy awaiting payment. No payment is ever
     * confirmed here, so nothing is granted.
     */
    private Object createOrder(Call call) {
        JSONObject user = needUser(call);
        if (isEmpty(user.getString("mobile"))) {
            throw new Failure(CODE_FORBIDDEN, "请先绑定手机号");
        }
        JSONObject course = courseOfProduct(call.b("product_id"));
        JSONObject product = course.getJSONObject("product");
        if (owns(user, course)) {
            throw new Failure(CODE_BAD_REQUEST, "你已购买过该课程");
        }
        if (!"on".equals(product.getString("sale_status"))) {
            throw new Failure(CODE_FORBIDDEN, "not_started".equals(product.getString("sale_status")) ? "课程尚未开售" : "课程已停止销售");
        }
        boolean groupOrder = "2".equals(call.b("order_type"));
        List<String> optionIds = strings(product.getJSONArray(groupOrder ? "groupbuy_options" : "options"));
        if (!optionIds.contains(call.b("option_id"))) {
            throw new Failure(CODE_BAD_REQUEST, groupOrder ? "该课程暂不支持拼团" : "商品规格不存在");
        }
        if ("1".equals(product.getString("delivery_type"))) {
            JSONObject address = call.body.getJSONObject("address");
            if (address == null || isEmpty(address.getString("address")) || isEmpty(address.getString("contact_mobile"))) {
                throw new Failure(CODE_BAD_REQUEST, "请填写收货地址");
            }
        }
        float price = product.getFloatValue(groupOrder ? "group_price" : "price");
        float toPay = price;
        JSONObject coupon = null;
        // "-1" is the app's "don't use a coupon" choice
        if (!isEmpty(call.b("coupon_id")) && !"-1".equals(call.b("coupon_id"))) {
            for (JSONObject each : list(user, "coupons")) {
                if (each.getString("coupon_id").equals(call.b("coupon_id"))) {
                    coupon = each;
                }
            }
            if (coupon == null || !couponFits(coupon, course.getString("product_id")) || product.getIntValue("coupon_switch") != 1) {
                throw new Failure(CODE_BAD_REQUEST, "优惠券不可用");
            }
            if (coupon.getFloatValue("price") >= price) {
                throw new Failure(CODE_BAD_REQUEST, "该优惠券不适用于此订单");
            }
            toPay = price - coupon.getFloatValue("price");
        }
        float asked = toFloat(call.b("order_price"), -1);
        if (Math.abs(asked - price) > 0.001f && Math.abs(asked - toPay) > 0.001f) {
            throw new Failure(CODE_BAD_REQUEST, "商品价格已变动，请刷新后重试");
        }
        if ("10".equals(call.b("payment_from")) && user.getFloatValue("balance") < toPay) {
            throw new Failure(CODE_FORBIDDEN, "余额不足");
        }
        String orderId = newId();
        JSONObject order = new JSONObject(true);
        order.put("order_id", orderId);
        order.put("user_id", user.getString("user_id"));
        order.put("product_id", course.getString("product_id"));
        order.put("option_id", call.b("option_id"));
        order.put("order_type", call.b("order_type"));
        order.put("payment_from", call.b("payment_from"));
        order.put("coupon_id", coupon == null ? null : coupon.getString("coupon_id"));
        order.put("order_price", toPay);
        order.put("order_status", "1");
        order.put("address", call.body.getJSONObject("address"));
        order.put("created_at", format(now()));
        orders.add(order);
        JSONObject result = new JSONObject(true);
        if (groupOrder) {
            JSONObject groupBuy = new JSONObject(true);
            groupBuy.put("groupbuy_id", newId());
            groupBuy.put("product_id", course.getString("product_id"));
            groupBuy.put("option_id", call.b("option_id"));
            groupBuy.put("accomplish_status", "1");
            groupBuy.put("group_end_time", format(now() + DAY));
            groupBuy.put("created_at", format(now()));
            groupBuy.put("member_ids", new JSONArray(new ArrayList<>(java.util.Collections.singletonList(user.getString("user_id")))));
            user.getJSONArray("group_buys").add(groupBuy);
            order.put("groupbuy_id", groupBuy.getString("groupbuy_id"));
            result.put("groupbuy_id", groupBuy.getString("groupbuy_id"));
        }
        result.put("order_status", "1");
        result.put("order_price", toPay);
        // what a payment SDK is handed, in the form the app reads for its channel; the payment
        // stand-ins never report it paid
        JSONObject certData = new JSONObject(true);
        certData.put("result", paymentCert(call.b("payment_from"), orderId, toPay, course));
        JSONObject paycert = new JSONObject(true);
        paycert.put("data", certData);
        call.extra.put("paycert", paycert);
        return result;
    }

    /**
     * WeChat (1, 14): the pay request's fields; Huawei (11): the PayReq fields; others (vivo): the
     * order string itself. Alipay (2) gets the plain order string too, not the JSON with "package"
     * the app reads: the app then stops before the Alipay SDK, a real library that would contact
     * Alipay's hosts.
     */
    private String paymentCert(String way, String orderId, float amount, JSONObject course) {
        String orderString = "order_id=" + orderId + "&amount=" + amount + "&way=" + way;
        JSONObject cert = new JSONObject(true);
        if ("1".equals(way) || "14".equals(way)) {
            cert.put("appid", "stub_wechat_app");
            cert.put("partnerid", "stub_partner");
            cert.put("prepayid", "prepay_" + orderId);
            cert.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
            cert.put("timestamp", String.valueOf(now() / 1000));
            // The signature is a fixed text. A real WeChat Pay request carries a paySign computed
            // from the other fields with the merchant key, so a payment started with these fields
            // cannot go through.
            cert.put("paySign", "stub_sign");
        } else if ("11".equals(way)) {
            cert.put("applicationID", "stub_huawei_app");
            cert.put("merchantId", "stub_merchant");
            cert.put("merchantName", "stub");
            cert.put("amount", String.format("%.2f", amount));
            cert.put("productName", course.getJSONObject("product").getString("short_title"));
            cert.put("productDesc", course.getJSONObject("product").getString("title"));
            cert.put("requestId", orderId);
            cert.put("sdkChannel", 1);
            cert.put("url", host + "payment/notify");
            cert.put("urlVer", "2");
            cert.put("serviceCatalog", "X6");
            // The same holds for Huawei: the sign is a fixed text, not one computed over the
            // request fields. The notify url points back at this host, which has no payment/notify
            // route.
            cert.put("sign", "stub_sign");
        } else {
            return orderString;
        }
        return cert.toJSONString();
    }

    // ---------------------------------------------------------------- helpers

    /** One page of the list from the offset in cursor; sets the next cursor ("" on the last). */
    private static <T> List<T> page(Call call, List<T> items, String cursor, int limit) {
        int offset = Math.max(0, toInt(cursor, 0));
        int size = limit > 0 ? limit : 10;
        int end = Math.min(items.size(), offset + size);
        call.cursor = end < items.size() ? String.valueOf(end) : "";
        return offset >= items.size() ? new ArrayList<>() : new ArrayList<>(items.subList(offset, end));
    }

    private static Object required(Object value, String message) {
        if (value == null) {
            throw new Failure(CODE_NOT_FOUND, message);
        }
        return value;
    }

    private String newId() {
        return String.valueOf(nextId++);
    }

    private static List<JSONObject> list(JSONObject parent, String key) {
        List<JSONObject> items = new ArrayList<>();
        JSONArray array = parent == null ? null : parent.getJSONArray(key);
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                items.add(array.getJSONObject(i));
            }
        }
        return items;
    }

    private static List<String> strings(JSONArray array) {
        List<String> items = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                items.add(array.getString(i));
            }
        }
        return items;
    }

    private static void addOnce(JSONArray array, String value) {
        if (!strings(array).contains(value)) {
            array.add(value);
        }
    }

    /** Adds the value (at the end, as the newest) or removes it. */
    private static void toggle(JSONArray array, String value, boolean present) {
        array.remove(value);
        if (present) {
            array.add(value);
        }
    }

    private static JSONObject copy(JSONObject object) {
        return JSON.parseObject(object.toJSONString());
    }

    private static String base64(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    static int toInt(String text, int fallback) {
        try {
            return text == null ? fallback : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static long toLong(String text, long fallback) {
        try {
            return text == null ? fallback : Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static float toFloat(String text, float fallback) {
        try {
            return text == null ? fallback : Float.parseFloat(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static long now() {
        return System.currentTimeMillis();
    }

    private static long millis(String date) {
        if (date == null || date.isEmpty()) {
            return 0;
        }
        try {
            return new SimpleDateFormat(date.length() > DATE_FORMAT.length() ? DATE_FORMAT + ".SSS" : DATE_FORMAT).parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    private static String format(long millis) {
        return new SimpleDateFormat(DATE_FORMAT).format(millis);
    }
}
