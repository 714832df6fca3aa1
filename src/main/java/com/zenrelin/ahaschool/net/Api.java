package com.zenrelin.ahaschool.net;

import android.text.TextUtils;

import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory;
import com.zenrelin.ahaschool.business.bean.GetUploadTokenBean;
import com.zenrelin.ahaschool.business.request.AudioCourseCollectRequest;
import com.zenrelin.ahaschool.business.request.CourseFilterRequest;
import com.zenrelin.ahaschool.business.request.CreateOrderRequest;
import com.zenrelin.ahaschool.business.request.GetLessonListRequest;
import com.zenrelin.ahaschool.business.request.GetRecommendCourseRequest;
import com.zenrelin.ahaschool.business.request.GetShareUrlRequest;
import com.zenrelin.ahaschool.business.request.GetStarPosterRequest;
import com.zenrelin.ahaschool.business.request.LoginRequest;
import com.zenrelin.ahaschool.business.request.SearchContentRequest;
import com.zenrelin.ahaschool.business.request.SendVerificationCodeRequest;
import com.zenrelin.ahaschool.business.request.ShortVideoCollectionRequest;
import com.zenrelin.ahaschool.business.request.ShortVideoThumbRequest;
import com.zenrelin.ahaschool.business.request.ThirdLoginRequest;
import com.zenrelin.ahaschool.business.request.TvPlayFeedbackRequest;
import com.zenrelin.ahaschool.business.request.UnlockVideoRequest;
import com.zenrelin.ahaschool.business.request.UpdateStarPosterShowStatusRequest;
import com.zenrelin.ahaschool.business.request.UpdateStudyPlanRequest;
import com.zenrelin.ahaschool.business.request.UpdateUserInfoRequest;
import com.zenrelin.ahaschool.business.request.UploadChildInfoRequest2;
import com.zenrelin.ahaschool.business.request.UploadDeviceInfoRequest;
import com.zenrelin.ahaschool.business.request.WxSubscribeMsgRequest;
import com.zenrelin.ahaschool.business.response.AudioCollectListResponse;
import com.zenrelin.ahaschool.business.response.AudioCourseResponse;
import com.zenrelin.ahaschool.business.response.BusinessResponse;
import com.zenrelin.ahaschool.business.response.CheckBindResponse;
import com.zenrelin.ahaschool.business.response.CheckVersionResponse;
import com.zenrelin.ahaschool.business.response.CitiesResponse;
import com.zenrelin.ahaschool.business.response.CountryCodeResponse;
import com.zenrelin.ahaschool.business.response.CouponListResponse;
import com.zenrelin.ahaschool.business.response.CourseConfigResponse;
import com.zenrelin.ahaschool.business.response.CourseDetailResponse;
import com.zenrelin.ahaschool.business.response.CourseGiftShareUrlResponse;
import com.zenrelin.ahaschool.business.response.CourseListResponse;
import com.zenrelin.ahaschool.business.response.CreateOrderResponse;
import com.zenrelin.ahaschool.business.response.GetBalanceResponse;
import com.zenrelin.ahaschool.business.response.GetStarPosterResponse;
import com.zenrelin.ahaschool.business.response.GroupBuyCountResponse;
import com.zenrelin.ahaschool.business.response.LaunchAdResponse;
import com.zenrelin.ahaschool.business.response.LessonListResponse;
import com.zenrelin.ahaschool.business.response.LoginGuideRecommendCourseResponse;
import com.zenrelin.ahaschool.business.response.LoginResponse;
import com.zenrelin.ahaschool.business.response.PaymentWayResponse;
import com.zenrelin.ahaschool.business.response.PersonalInfoResponse;
import com.zenrelin.ahaschool.business.response.ProductDetailResponse;
import com.zenrelin.ahaschool.business.response.RecentStudyCourseListResponse;
import com.zenrelin.ahaschool.business.response.RoomInfoResponse;
import com.zenrelin.ahaschool.business.response.SearchResultResponse;
import com.zenrelin.ahaschool.business.response.SearchWordPopularResponse;
import com.zenrelin.ahaschool.business.response.SearchWordSuggestResponse;
import com.zenrelin.ahaschool.business.response.ShortVideoConfigInfoResponse;
import com.zenrelin.ahaschool.business.response.ShortVideoListResponse;
import com.zenrelin.ahaschool.business.response.StarActivityRankingResponse;
import com.zenrelin.ahaschool.business.response.UserAddressResponse;
import com.zenrelin.ahaschool.business.response.UserInfoResponse;
import com.zenrelin.ahaschool.business.response.VideoCouponResponse;
import com.zenrelin.ahaschool.framework.Constants;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Entry to the app's backend. The service is built once, on first use, on the host in
 * Constants.Host.HOST_HTTP as it stands then, so a host set at start-up is the one used.
 */
public class Api {

    private static volatile ApiService service;

    public static ApiService getService() {
        if (service == null) {
            synchronized (Api.class) {
                if (service == null) {
                    // fastjson's ASM readers miss the inherited generic `data` of a response off
                    // Android (Android turns ASM off itself)
                    ParserConfig.getGlobalInstance().setAsmEnable(false);
                    OkHttpClient client = new OkHttpClient.Builder()
                            .addInterceptor(new HeaderInterceptor())
                            .build();
                    Retrofit retrofit = new Retrofit.Builder()
                            .baseUrl(Constants.Host.HOST_HTTP)
                            .client(client)
                            .addConverterFactory(Retrofit2ConverterFactory.create())
                            .build();
                    service = retrofit.create(ApiService.class);
                }
            }
        }
        return service;
    }

    /**
     * Adds the headers XApi makes (auth info, user agent) to every request. They are read per
     * request, so a login or logout shows in the next call.
     */
    private static class HeaderInterceptor implements Interceptor {
        @Override
        public okhttp3.Response intercept(Chain chain) throws IOException {
            Request.Builder builder = chain.request().newBuilder();
            // no Authorization header while signed out (XApi gives "" then)
            String authInfo = XApi.getHeaderRequestAuthInfo();
            if (!TextUtils.isEmpty(authInfo)) {
                builder.header("Authorization", authInfo);
            }
            builder.header("User-Agent", XApi.getHeaderRequestUserAgent());
            return chain.proceed(builder.build());
        }
    }

    /**
     * Every backend call, with its path. Paths are relative to the host (which ends with "/"),
     * so none starts with "/". Ids and scalars go as query parameters; request objects as the
     * JSON body.
     */
    public interface ApiService {

        // ---- app, device and configuration ----

        @POST("device/info/upload")
        Call<BusinessResponse> uploadDeviceInfo(@Body UploadDeviceInfoRequest request);

        // data is the activation state as an Integer
        @GET("device/activation_status")
        Call<BusinessResponse<Integer>> checkDeviceActivationStatus();

        @GET("app/version/check")
        Call<CheckVersionResponse> checkVersion(@Query("platform") String platform, @Query("build_time") String buildTime);

        @GET("app/launch_ad")
        Call<LaunchAdResponse> getLaunchAdImage();

        @GET("app/country_code/list")
        Call<CountryCodeResponse> getCountryCode();

        @GET("app/city/list")
        Call<CitiesResponse> getCities();

        @GET("course/config")
        Call<CourseConfigResponse> getCourseConfig();

        // ---- login and user ----

        @POST("verification_code/send")
        Call<BusinessResponse> sendVerificationCode(@Body SendVerificationCodeRequest request);

        @POST("login/phone")
        Call<LoginResponse> phoneLogin(@Body LoginRequest request);

        // also used for the Huawei and Eebbk sign-ins, told apart by the request's channel
        @POST("login/wechat")
        Call<LoginResponse> wechatLogin(@Body ThirdLoginRequest request);

        @POST("user/mobile/bind/check")
        Call<CheckBindResponse> checkMobileBind(@Body LoginRequest request);

        @POST("user/child/upload")
        Call<BusinessResponse> uploadChildInfo(@Body UploadChildInfoRequest2 request);

        @GET("user/info")
        Call<PersonalInfoResponse> getUserInfo();

        @POST("user/info/update")
        Call<UserInfoResponse> updateUserInfo(@Body UpdateUserInfoRequest request);

        @GET("user/address/list")
        Call<UserAddressResponse> getMyAddressList();

        @GET("user/balance")
        Call<GetBalanceResponse> getBalance(@Query("user_id") String userId);

        @POST("wechat/subscribe_message/send")
        Call<BusinessResponse> sendSubscribeMessage(@Body WxSubscribeMsgRequest request);

        // an upload token for the picture type, for uploading a picture to storage
        @GET("upload/token")
        Call<BusinessResponse<GetUploadTokenBean>> getUploadToken(@Query("type") String type);

        @POST("feedback/tv_play")
        Call<BusinessResponse> tvPlayFeedback(@Body TvPlayFeedbackRequest request);

        // ---- courses and lessons ----

        @GET("course/detail")
        Call<CourseDetailResponse> getCourseDetail(@Query("course_id") String courseId);

        @GET("course/detail/info")
        Call<ProductDetailResponse> getCourseDetailInfo(@Query("course_id") String courseId);

        @GET("product/detail")
        Call<ProductDetailResponse> getProductDetail(@Query("product_id") String productId);

        @GET("course/list")
        Call<CourseListResponse> getCourseList(@Query("limit") int limit, @Query("grade_id") String gradeId, @Query("sort") String sort);

        // The list screen passes its paging cursor, the category id and the age category id, in
        // that order.
        @GET("course/list")
        Call<CourseListResponse> getCourseList(@Query("limit") int limit, @Query("cursor") String cursor,
                                               @Query("category_id") String categoryId, @Query("age_category_id") String ageCategoryId);

        @POST("course/my/list")
        Call<CourseListResponse> getMyCourseList(@Body CourseFilterRequest request);

        // the cursor is the last-look timestamp of the previous page
        @GET("course/recent_study/list")
        Call<RecentStudyCourseListResponse> getRecentStudyCourseList(@Query("limit") int limit, @Query("last_look_timestamp") String lastLookTimestamp);

        @POST("course/recommend")
        Call<LoginGuideRecommendCourseResponse> getRecommendCourse(@Body GetRecommendCourseRequest request);

        @GET("course/room/info")
        Call<RoomInfoResponse> getCourseRoomInfo(@Query("room_no") String roomNo, @Query("video_group_id") String videoGroupId);

        @POST("lesson/list")
        Call<LessonListResponse> getLessonList(@Body GetLessonListRequest request);

        @POST("course/gift/share_url")
        Call<CourseGiftShareUrlResponse> getCourseGiftShareUrl(@Body GetShareUrlRequest request);

        @POST("course/video/exchange")
        Call<BusinessResponse> exchangeCourseVideo(@Body UnlockVideoRequest request);

        @GET("ticket/count")
        Call<VideoCouponResponse> getTicketCount(@Query("cursor") String cursor, @Query("status") String status);

        @GET("star_activity/ranking")
        Call<StarActivityRankingResponse> getStarActivityRanking();

        @POST("star_poster/image_url")
        Call<GetStarPosterResponse> getStarPosterImageUrl(@Body GetStarPosterRequest request);

        @POST("star_poster/show_status/update")
        Call<BusinessResponse> updateStarPosterShowStatus(@Body UpdateStarPosterShowStatusRequest request);

        @POST("study_plan/update")
        Call<BusinessResponse> updateStudyPlan(@Body UpdateStudyPlanRequest request);

        // the screen passes its paging cursor
        @GET("study_plan/add_course/list")
        Call<CourseListResponse> getAddCourseList(@Query("limit") int limit, @Query("cursor") String cursor);

        // ---- audio ----

        @GET("audio/course/detail")
        Call<AudioCourseResponse> getAudioCourse(@Query("audio_course_id") String audioCourseId);

        @POST("audio/course/collect")
        Call<BusinessResponse> updateAudioCourseCollectStatus(@Body AudioCourseCollectRequest request);

        @GET("audio/collect/list")
        Call<AudioCollectListResponse> getMyCollectAudioList(@Query("limit") int limit, @Query("cursor") String cursor);

        // ---- short videos ----

        @GET("short_video/config")
        Call<ShortVideoConfigInfoResponse> getShortVideoConfig();

        // The list screen passes its paging cursor, its category id and the server timestamp
        // it was opened with (empty when not positive).
        @GET("short_video/list")
        Call<ShortVideoListResponse> getShortVideoList(@Query("cursor") String cursor, @Query("limit") int limit,
                                                       @Query("category_id") String categoryId, @Query("server_timestamp") String serverTimestamp);

        // the screen passes the playing video's id and the id of the one after it (may be null)
        @GET("short_video/recommend/list")
        Call<ShortVideoListResponse> getShortVideoRecommendList(@Query("video_id") String videoId, @Query("next_video_id") String nextVideoId);

        @GET("short_video/collection/list")
        Call<ShortVideoListResponse> getShortVideoCollectionList(@Query("cursor") String cursor, @Query("limit") int limit,
                                                                 @Query("server_timestamp") String serverTimestamp);

        @POST("short_video/collect")
        Call<BusinessResponse> shortVideoCollection(@Body ShortVideoCollectionRequest request);

        @POST("short_video/thumb")
        Call<BusinessResponse> shortVideoThumb(@Body ShortVideoThumbRequest request);

        // ---- search ----

        @POST("search/result")
        Call<SearchResultResponse> getSearchResultData(@Body SearchContentRequest request);

        @GET("search/word/popular")
        Call<SearchWordPopularResponse> getSearchWordPopular();

        @GET("search/word/suggest")
        Call<SearchWordSuggestResponse> getSearchWordSuggest(@Query("word") String word);

        // ---- group buy, payment and orders ----

        @GET("group_buy/count")
        Call<GroupBuyCountResponse> getGroupBuyCount(@Query("status") String status);

        @GET("payment/way/list")
        Call<PaymentWayResponse> getPaymentWay();

        @POST("order/create")
        Call<CreateOrderResponse> createOrder(@Body CreateOrderRequest request);

        // PaymentFragment passes the price and the product id through PaymentPresenter's
        // price and productId parameters
        @GET("coupon/list")
        Call<CouponListResponse> getCoupons(@Query("page") int page, @Query("group_type") int groupType,
                                            @Query("price") String price, @Query("product_id") String productId,
                                            @Query("app_type") String appType, @Query("page_size") int pageSize);

        // ---- questions and answers, assignments ----

        // the questions of one room (lesson) and video group
        @GET("qa/question/list")
        Call<com.zenrelin.ahaschool.business.response.QaQuestionListResponse> getQaQuestionList(@Query("room_id") String roomId, @Query("video_group_id") String videoGroupId);

        // the user's own questions; sort "1" default, "3" teacher answered only
        @GET("qa/question/my/list")
        Call<com.zenrelin.ahaschool.business.response.QaQuestionListResponse> getMyQaQuestionList(@Query("limit") int limit, @Query("cursor") String cursor, @Query("sort") String sort);

        @GET("qa/question/detail")
        Call<com.zenrelin.ahaschool.business.response.QaQuestionDetailResponse> getQaQuestionDetail(@Query("question_id") String questionId, @Query("room_id") String roomId);

        // sort "1" default, "2" by thumbs, "3" teacher answers only
        @GET("qa/answer/list")
        Call<com.zenrelin.ahaschool.business.response.QaAnswerListResponse> getQaAnswerList(@Query("room_id") String roomId, @Query("question_id") String questionId,
                                                                                            @Query("sort") String sort, @Query("limit") int limit, @Query("cursor") String cursor,
                                                                                            @Query("video_group_id") String videoGroupId);

        @POST("qa/question/ask")
        Call<BusinessResponse> askQuestion(@Body com.zenrelin.ahaschool.business.request.AskQuestionRequest request);

        @POST("qa/question/follow")
        Call<BusinessResponse> followQaQuestion(@Body com.zenrelin.ahaschool.business.request.QaFollowRequest request);

        @POST("qa/answer/post")
        Call<BusinessResponse> postQaAnswer(@Body com.zenrelin.ahaschool.business.request.PostAnswerRequest request);

        @POST("qa/answer/thumb")
        Call<BusinessResponse> thumbQaAnswer(@Body com.zenrelin.ahaschool.business.request.QaAnswerThumbRequest request);

        @GET("assignment/list")
        Call<com.zenrelin.ahaschool.business.response.AssignmentListResponse> getAssignmentList(@Query("video_group_id") String videoGroupId, @Query("limit") int limit, @Query("cursor") String cursor);

        // ---- home, campuses, study, study plan and course status (presenters) ----

        // number of orders the user has placed
        @GET("order/count")
        Call<BusinessResponse<Integer>> getUserOrderNum();

        // whether the user follows the WeChat official account
        @GET("wechat/attention/status")
        Call<com.zenrelin.ahaschool.business.response.WechatAttentionResponse> getWechatAttentionStatus();

        @GET("home/billboard")
        Call<com.zenrelin.ahaschool.business.response.BillboardResponse> getHomeBillboard();

        // the age category picked on the campuses page (null for none)
        @GET("campuses/featured")
        Call<com.zenrelin.ahaschool.business.response.HomeCampusesFeaturedCourseResponse> getCampusesFeaturedData(@Query("age_category_id") String ageCategoryId);

        // another batch of the featured page's recommended courses
        @GET("campuses/featured/recommend_course/list")
        Call<CourseListResponse> getCampusesRecommendCourseList(@Query("age_category_id") String ageCategoryId);

        // type 1 books the upcoming course, 2 cancels the booking
        @POST("course/booking/update")
        Call<BusinessResponse> updateCourseBookingStatus(@Query("course_id") String courseId, @Query("type") Integer type);

        @GET("campuses/curious_star")
        Call<com.zenrelin.ahaschool.business.response.HomeCampusesCuriousStarResponse> getCuriousStarData();

        @GET("study/home")
        Call<com.zenrelin.ahaschool.business.response.HomeStudyResponse> getHomeStudyData();

        @GET("course/update_progress/list")
        Call<com.zenrelin.ahaschool.business.response.CourseUpdateProgressResponse> getCourseUpdateProgress(@Query("limit") int limit, @Query("cursor") String cursor);

        @GET("course/collect/list")
        Call<CourseListResponse> getMyCollectCourseList(@Query("limit") int limit, @Query("cursor") String cursor);

        // collect_status 1 collects the course, 0 cancels
        @POST("course/collect")
        Call<BusinessResponse> updateCourseCollectStatus(@Query("course_id") String courseId, @Query("collect_status") int collectStatus);

        // type "1" for a poster, "2" for a share link; data is the poster id
        @GET("poster/id")
        Call<com.zenrelin.ahaschool.business.response.GetPosterIdResponse> getPosterId(@Query("type") String type, @Query("product_id") String productId);

        @POST("poster/create")
        Call<com.zenrelin.ahaschool.business.response.CreatePosterResponse> createPoster(@Body com.zenrelin.ahaschool.business.request.CreatePosterRequest request);

        // the courses in the user's study plan
        @GET("study_plan/course/list")
        Call<CourseListResponse> getStudyPlanCourseList(@Query("limit") int limit, @Query("cursor") String cursor);

        // the courses of the study plan the child has finished
        @GET("study_plan/completed/list")
        Call<CourseListResponse> getStudyPlanCompletedList(@Query("limit") int limit, @Query("cursor") String cursor);

        @GET("study_plan/interest_label/list")
        Call<com.zenrelin.ahaschool.business.response.InterestLabelListResponse> getInterestLabelList(@Query("gender") int gender, @Query("age") int age);

        @POST("study_plan/open")
        Call<BusinessResponse> openStudyPlan(@Body com.zenrelin.ahaschool.business.request.OpenStudyPlanRequest request);

        @GET("study_plan/recommend_course")
        Call<com.zenrelin.ahaschool.business.response.StudyPlanRecommendCourseResponse> getStudyPlanRecommendCourse(@Query("gender") int gender);

        // ---- account bind, address, child, gift, group buy, tickets, net diagnosis (presenters) ----

        // both accounts of a bind conflict, side by side; check_key comes from the bind check
        @GET("user/account/bind/detail")
        Call<com.zenrelin.ahaschool.business.response.AccountBindDetailResponse> getAccountBindDetail(@Query("check_key") String checkKey);

        // user_type 1 lists the third-party account's courses, 2 the phone account's
        @GET("user/account/bind/course/list")
        Call<CourseListResponse> getAccountBindCourseList(@Query("check_key") String checkKey, @Query("user_type") int userType,
                                                          @Query("limit") int limit, @Query("cursor") String cursor);

        // merges the two accounts; data is the login of the merged account
        @POST("user/account/bind")
        Call<LoginResponse> accountBind(@Query("check_key") String checkKey, @Query("user_check_key") String userCheckKey);

        // binds WeChat to the signed-in user; on a conflict data carries the keys for the bind page
        @POST("user/wechat/bind")
        Call<CheckBindResponse> bindWechat(@Body ThirdLoginRequest request);

        @POST("user/address/create")
        Call<com.zenrelin.ahaschool.business.response.UpdateAddressResponse> createAddress(@Body com.zenrelin.ahaschool.business.request.UserAddressRequest request);

        @POST("user/address/update")
        Call<com.zenrelin.ahaschool.business.response.UpdateAddressResponse> updateAddress(@Body com.zenrelin.ahaschool.business.request.UserAddressRequest request);

        @POST("user/address/delete")
        Call<com.zenrelin.ahaschool.business.response.UpdateAddressResponse> deleteAddress(@Query("address_id") String addressId);

        // marks the address as the one used for the user's orders
        @POST("user/address/select")
        Call<com.zenrelin.ahaschool.business.response.UpdateAddressResponse> selectAddress(@Query("address_id") String addressId);

        // creates the child when kid_id is null; data is the saved child
        @POST("user/child/update")
        Call<com.zenrelin.ahaschool.business.response.ChildInfoResponse> updateChildInfo(@Body com.zenrelin.ahaschool.business.request.UpdateChildInfoRequest request);

        // the gift bag for a child of this age and gender
        @GET("user/gift/bag")
        Call<com.zenrelin.ahaschool.business.response.ChildGiftResponse> getGiftBag(@Query("age") int age, @Query("gender") int gender);

        @GET("group_buy/detail")
        Call<com.zenrelin.ahaschool.business.response.GroupBuyDetailResponse> getGroupBuyDetail(@Query("groupbuy_id") String groupBuyId);

        // data is the id of the video group the product's sku opens
        @GET("group_buy/video_group_id")
        Call<BusinessResponse<String>> getVideoGroupId(@Query("product_id") String productId, @Query("sku") String sku);

        // the group buys the user joined
        @GET("group_buy/my/list")
        Call<com.zenrelin.ahaschool.business.response.UserGroupBuyResponse> getMyGroupBuyList(@Query("limit") int limit, @Query("cursor") String cursor);

        // status "1" unused, "2" used, "3" expired
        @GET("ticket/list")
        Call<com.zenrelin.ahaschool.business.response.MyTicketListResponse> getTicketList(@Query("limit") int limit, @Query("cursor") String cursor, @Query("status") String status);

        // a file downloaded whole to give the bandwidth sampler traffic to measure
        @GET("net_diagnosis/speed_test")
        Call<okhttp3.ResponseBody> getSpeedTestFile();

        // data is the client's address as the server sees it
        @GET("net_diagnosis/client_ip")
        Call<BusinessResponse<String>> getClientIp();
    }
}
