package com.zenrelin.ahaschool.presenter.contract;

import com.zenrelin.ahaschool.base.BasePresenter;
import com.zenrelin.ahaschool.base.BaseView;
import com.zenrelin.ahaschool.business.bean.CourseGiftBean;
import com.zenrelin.ahaschool.business.bean.CourseRoomBean;
import com.zenrelin.ahaschool.business.bean.StarActivityRankingBean;

public interface CourseVideoPlayContract {

    interface Presenter extends BasePresenter<View> {

        void getCourseRoomInfo(String courseId, String roomNo);

        void addCourseStar(String courseId, String roomNo, String vgaId);

        void exchangeCourseVideo(String courseId, String roomNo);

        String progressPlayNextRoomNo(CourseRoomBean currentRoomBean);

        void getTicketCount(boolean waitExecuteExchangeVideo);

        void getCourseGiftShareUrl(String courseId, String roomNo, String gift_id);

        void getStarActivityRanking();
    }

    interface View extends BaseView {

        void getCourseVideoDetailSuccessful(CourseRoomBean courseRoom);

        void getCourseVideoDetailFail(String errorMessage);

        void exchangeCourseVideoSuccessful();

        void exchangeCourseVideoFail(String errorMessage);

        void getTicketCountSuccessful(int count, boolean waitExecuteExchangeVideo);

        void getTicketCountFail(String errorMessage, boolean waitExecuteExchangeVideo);

        void getCourseGiftShareUrlSuccessful(String shareUrl, CourseGiftBean courseGiftBean);

        void getCourseGiftShareUrlFail(String errorMessage);

        void getStarActivityRankingSuccessful(StarActivityRankingBean starActivityRankingBean);
    }
}
