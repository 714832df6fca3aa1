/*
 * Backs the featured course section of the campuses page. The presenter loads the section, offers
 * a saved copy for offline display, changes a course's booking status and refreshes the
 * recommended courses.
 */
package com.zenrelin.ahaschool.presenter.contract;

import com.zenrelin.ahaschool.base.BasePresenter;
import com.zenrelin.ahaschool.base.BaseView;
import com.zenrelin.ahaschool.business.bean.CourseBean;
import com.zenrelin.ahaschool.business.bean.HomeCampusesFeaturedCourseBean;

import java.util.List;

public interface HomeCampusesFeaturedCourseContract {

    interface Presenter extends BasePresenter<View> {

        void getCampusesFeaturedData();

        /**
         * The copy saved by the last successful load for the current age category, or null.
         */
        HomeCampusesFeaturedCourseBean getCampusesFeaturedCourseOfflineData();

        /**
         * The view learns the new state as a boolean through updateCourseBookingStatusSuccessful;
         * this contract has no fail callback for this call.
         */
        void updateCourseBookingStatus(String courseId, Integer type);

        void updateRecommendCourse();
    }

    interface View extends BaseView {

        void getCampusesFeaturedDataSuccessful(HomeCampusesFeaturedCourseBean homeCampusesFeaturedCourseBean);

        void getCampusesFeaturedDataFail(String errorMessage);

        void updateCourseBookingStatusSuccessful(boolean isBooking);

        void updateRecommendCourseSuccessful(List<CourseBean> courseBeans);

        /**
         * Unlike the failure of the section load, this callback takes no message.
         */
        void updateRecommendCourseFail();
    }
}
