/*
 * Presenter for the lesson player. getCourseRoomInfo can report a room twice. The first report
 * comes at once from a local download, with a cache bean that points to the stored file. The
 * second comes when the network reply arrives, and it carries that same cache bean forward. The
 * other methods each send one request (gift share URL, ticket count, exchange unlock, star
 * ranking) and forward the data or the server message to the view when the view is still attached.
 * progressPlayNextRoomNo picks the next room locally and wraps around at the end, while
 * addCourseStar only records an analytics event.
 */
package com.zenrelin.ahaschool.presenter;

import android.text.TextUtils;

import com.zenrelin.ahaschool.base.RxPresenter;
import com.zenrelin.ahaschool.business.BusinessCallback;
import com.zenrelin.ahaschool.business.bean.CourseRoomBean;
import com.zenrelin.ahaschool.business.bean.PurchaseBean;
import com.zenrelin.ahaschool.business.bean.VideoCacheBean;
import com.zenrelin.ahaschool.business.bean.download.LessonDownloadBean;
import com.zenrelin.ahaschool.business.request.GetShareUrlRequest;
import com.zenrelin.ahaschool.business.request.UnlockVideoRequest;
import com.zenrelin.ahaschool.business.response.BusinessResponse;
import com.zenrelin.ahaschool.business.response.CourseGiftShareUrlResponse;
import com.zenrelin.ahaschool.business.response.RoomInfoResponse;
import com.zenrelin.ahaschool.business.response.StarActivityRankingResponse;
import com.zenrelin.ahaschool.business.response.VideoCouponResponse;
import com.zenrelin.ahaschool.db.LessonDownloadDataManager;
import com.zenrelin.ahaschool.framework.App;
import com.zenrelin.ahaschool.framework.UserInfoManager;
import com.zenrelin.ahaschool.net.Api;
import com.zenrelin.ahaschool.presenter.contract.CourseVideoPlayContract;
import com.zenrelin.ahaschool.util.EventAnalyticsUtil;
import com.zenrelin.ahaschool.util.LessonVideoDownloader;

import javax.inject.Inject;

public class CourseVideoPlayPresenter extends RxPresenter<CourseVideoPlayContract.View> implements CourseVideoPlayContract.Presenter {

    @Inject
    public CourseVideoPlayPresenter() {
    }

    @Override
    public void getCourseRoomInfo(String room_no, String video_group_id) {
        // Both ids are required; if either is missing the call fails with an empty message, before
        // any local or network lookup.
        if (TextUtils.isEmpty(room_no) || TextUtils.isEmpty(video_group_id)) {
            view.getCourseVideoDetailFail("");
            return;
        }
        // When a local download exists for this room, the view gets a first result below, before
        // the network request is even sent.
        LessonDownloadBean lessonDownloadBean = LessonVideoDownloader.getInstance().getCompletedLessonByLessonId(room_no);
        if (lessonDownloadBean != null && view != null) {//本地已有缓存，设置本地播放地址
            // The cache bean is built from the stored directory, file name, clarity id and secret
            // key, and is attached to the stored room bean.
            lessonDownloadBean.courseRoomBean.videoCacheBean = new VideoCacheBean(lessonDownloadBean.fileDirectory, lessonDownloadBean.fileName,
                    lessonDownloadBean.clarityId, lessonDownloadBean.secretKey);
            // A stored room bean may have no purchase object, so one is created to hold the
            // membership set on the next line.
            if (lessonDownloadBean.courseRoomBean.purchase == null) {
                lessonDownloadBean.courseRoomBean.purchase = new PurchaseBean();
            }
            // The membership value comes from the one UserInfoManager has saved, not from the copy
            // stored with the download.
            lessonDownloadBean.courseRoomBean.purchase.member_info = UserInfoManager.getInstance().getUserMembershipInfo();
            view.getCourseVideoDetailSuccessful(lessonDownloadBean.courseRoomBean);
        }
        // This request is sent even when local data has already been shown, so the view can
        // receive getCourseVideoDetailSuccessful twice.
        Api.getService().getCourseRoomInfo(room_no, video_group_id).clone().enqueue(new BusinessCallback<RoomInfoResponse>() {
            @Override
            public void onBusinessOk(RoomInfoResponse response) {
                super.onBusinessOk(response);
                if (response == null) {
                    return;
                }
                CourseRoomBean courseRoomBean = response.data;
                if (courseRoomBean != null) {
                    // The fresh room data is written back into the stored lesson record.
                    LessonDownloadDataManager.updateLessonValueJson(courseRoomBean);
                    // The callback captures the local lookup result; copying its cache bean keeps
                    // the second result pointing at the local file.
                    if (lessonDownloadBean != null) {
                        courseRoomBean.videoCacheBean = lessonDownloadBean.courseRoomBean.videoCacheBean;
                    }
                    // Membership from the reply is saved, and it is the value that the local path
                    // above will read the next time.
                    if (courseRoomBean.purchase != null && courseRoomBean.purchase.member_info != null) {
                        UserInfoManager.getInstance().saveUserMembershipInfo(response.data.purchase.member_info);
                    }
                }
                // If the reply has no data, this line is still reached and the view receives null.
                if (view != null) {
                    view.getCourseVideoDetailSuccessful(courseRoomBean);
                }
            }

            @Override
            public void onBusinessException(BusinessResponse error) {
                super.onBusinessException(error);
                if (view != null) {
                    view.getCourseVideoDetailFail(error.message);
                }
            }
        });
    }

    @Override
    public void getCourseGiftShareUrl(String room_id, String room_no, String courseGroupId) {
        GetShareUrlRequest getShareUrlRequest = new GetShareUrlRequest();
        // The request carries all three ids, and courseGroupId is also passed back to the view on
        // success.
        getShareUrlRequest.room_id = room_id;
        getShareUrlRequest.room_no = room_no;
        getShareUrlRequest.video_group_id = courseGroupId;
        Api.getService().getCourseGiftShareUrl(getShareUrlRequest).clone().enqueue(new BusinessCallback<CourseGiftShareUrlResponse>() {
            @Override
            public void onBusinessOk(CourseGiftShareUrlResponse response) {
                super.onBusinessOk(response);
                if (view != null && response != null) {
                    // courseGroupId is returned with the URL so the view knows which group the
                    // link belongs to.
                    view.getCourseGiftShareUrlSuccessful(courseGroupId, response.data);
                }
            }

            @Override
            public void onBusinessException(BusinessResponse error) {
                super.onBusinessException(error);
                if (view != null) {
                    view.getCourseGiftShareUrlFail(error.message);
                }
            }
        });
    }

    @Override
    public void getTicketCount(boolean isShowExchangeDialog) {
        // isShowExchangeDialog is not sent to the server; it is handed back unchanged on success
        // and on failure.
        Api.getService().getTicketCount(null,"1").clone().enqueue(new BusinessCallback<VideoCouponResponse>() {
            @Override
            public void onBusinessOk(VideoCouponResponse response) {
                super.onBusinessOk(response);
                if (view != null && response != null && response.data != null) {
                    view.getTicketCountSuccessful(response.data.coupon_count, isShowExchangeDialog);
                }
            }

            @Override
            public void onBusinessException(BusinessResponse error) {
                super.onBusinessException(error);
                if (view != null) {
                    view.getTicketCountFail(error.message, isShowExchangeDialog);
                }
            }
        });
    }

    @Override
    public void exchangeCourseVideo(String room_id, String video_group_id) {
        UnlockVideoRequest unlockVideoRequest = new UnlockVideoRequest();
        unlockVideoRequest.room_id = room_id;
        unlockVideoRequest.video_group_id = video_group_id;
        Api.getService().exchangeCourseVideo(unlockVideoRequest).clone().enqueue(new BusinessCallback<BusinessResponse>() {
            @Override
            public void onBusinessOk(BusinessResponse response) {
                super.onBusinessOk(response);
                // Success carries no data; any non-null reply is treated as a completed exchange.
                if (view != null && response != null) {
                    view.exchangeCourseVideoSuccessful();
                }
            }

            @Override
            public void onBusinessException(BusinessResponse error) {
                super.onBusinessException(error);
                if (view != null) {
                    view.exchangeCourseVideoFail(error.message);
                }
            }
        });
    }
    
    @Override
    public String progressPlayNextRoomNo(CourseRoomBean currentCourseRoomBean) {
        // Returns an empty string when there is no current room to start from.
        if (currentCourseRoomBean == null || TextUtils.isEmpty(currentCourseRoomBean.room_no)) {
            return "";
        }
        // With no list of rooms in the group, the current room_no is returned, so the same room
        // plays again.
        if (currentCourseRoomBean.video_group == null || currentCourseRoomBean.video_group.rooms == null || currentCourseRoomBean.video_group.rooms.isEmpty()) {
            return currentCourseRoomBean.room_no;
        } else {
            // If the current room is not found in the list, the index stays 0, so the next room is
            // the one at index 1, or index 0 when the list has only one room.
            int currentCourseRoomBeanIndex = 0;
            for (int i = 0; i < currentCourseRoomBean.video_group.rooms.size(); i++) {
                if (TextUtils.equals(currentCourseRoomBean.video_group.rooms.get(i).room_no, currentCourseRoomBean.room_no)) {
                    currentCourseRoomBeanIndex = i;
                    break;
                }
            }
            // The index wraps around at the end. For example, with rooms [A, B, C], current C
            // (index 2) fails 2 < 2 and goes to 0, so A is next, while current A gives B.
            int nextCourseRoomIndex = currentCourseRoomBeanIndex < currentCourseRoomBean.video_group.rooms.size() - 1 ? currentCourseRoomBeanIndex + 1 : 0;
            return currentCourseRoomBean.video_group.rooms.get(nextCourseRoomIndex).room_no;
        }
    }

    @Override
    public void addCourseStar(String room_id, String video_group_id, String star_id) {
        // Only an analytics event is recorded; nothing is sent to the view.
        EventAnalyticsUtil.onEventCourseVideoStarActivation(App.getInstance().getApplicationContext(), room_id, video_group_id, star_id);
    }

    @Override
    public void getStarActivityRanking() {
        // No onBusinessException is overridden, so a failure gets only BusinessCallback's own
        // handling and the view is not told about it.
        Api.getService().getStarActivityRanking().clone().enqueue(new BusinessCallback<StarActivityRankingResponse>() {
            @Override
            public void onBusinessOk(StarActivityRankingResponse response) {
                super.onBusinessOk(response);
                if (view != null && response != null) {
                    view.getStarActivityRankingSuccessful(response.data);
                }
            }
        });
    }
}
