/*
 * Contract for the lesson video player. The presenter loads a room's video info, adds a star,
 * exchanges a video and picks the next room number. It also checks the ticket count and fetches a
 * gift share link and a star ranking. Outcomes return through the view's callbacks.
 */
package com.zenrelin.ahaschool.presenter.contract;

import com.zenrelin.ahaschool.base.BasePresenter;
import com.zenrelin.ahaschool.base.BaseView;
import com.zenrelin.ahaschool.business.bean.CourseGiftBean;
import com.zenrelin.ahaschool.business.bean.CourseRoomBean;
import com.zenrelin.ahaschool.business.bean.StarActivityRankingBean;

public interface CourseVideoPlayContract {

    interface Presenter extends BasePresenter<View> {

        void getCourseRoomInfo(String roomNo, String videoGroupId);

        /**
         * This view has no callback for the outcome of adding a star.
         */
        void addCourseStar(String roomId, String videoGroupId, String starId);

        void exchangeCourseVideo(String roomId, String videoGroupId);

        /**
         * Returns the next room number directly from the current room bean, not through the view.
         */
        String progressPlayNextRoomNo(CourseRoomBean currentRoomBean);

        /**
         * The same boolean appears on both ticket-count callbacks, letting the view know whether a
         * video exchange was waiting on this count.
         */
        void getTicketCount(boolean waitExecuteExchangeVideo);

        void getCourseGiftShareUrl(String roomId, String roomNo, String videoGroupId);

        void getStarActivityRanking();
    }

    interface View extends BaseView {

        void getCourseVideoDetailSuccessful(CourseRoomBean courseRoom);

        void getCourseVideoDetailFail(String errorMessage);

        void exchangeCourseVideoSuccessful();

        void exchangeCourseVideoFail(String errorMessage);

        void getTicketCountSuccessful(int count, boolean waitExecuteExchangeVideo);

        void getTicketCountFail(String errorMessage, boolean waitExecuteExchangeVideo);

        /**
         * Receives videoGroupId with the gift, matching the id the request carried.
         */
        void getCourseGiftShareUrlSuccessful(String videoGroupId, CourseGiftBean courseGiftBean);

        void getCourseGiftShareUrlFail(String errorMessage);

        /**
         * The ranking has only a success callback, so a failed fetch gives the view nothing.
         */
        void getStarActivityRankingSuccessful(StarActivityRankingBean starActivityRankingBean);
    }
}
