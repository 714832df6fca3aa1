/*
 * Defines the class-attendance contract on top of the study-plan base contract. The presenter adds
 * poster creation, share-link, course-detail and star-poster status calls. The view receives
 * success and failure callbacks for posters, course detail and share URLs.
 */
package com.zenrelin.ahaschool.presenter.contract;

import androidx.annotation.NonNull;

import com.zenrelin.ahaschool.business.bean.CourseDetailBean;
import com.zenrelin.ahaschool.business.bean.CreatePosterBean;
import com.zenrelin.ahaschool.business.bean.ProductBean;
import com.zenrelin.ahaschool.business.request.ScholarshipBean;
import com.zenrelin.ahaschool.presenter.contract.presenter.UpdateStudyPlanBasePresenter;
import com.zenrelin.ahaschool.presenter.contract.view.UpdateStudyPlanBaseView;

public interface AttendClassContract {

    interface Presenter extends UpdateStudyPlanBasePresenter<View> {

        /**
         * No view callback matches this call, so its outcome is not reported through this
         * contract.
         */
        void updateStarPosterShowStatus(String courseId);

        /**
         * productBean is annotated non-null, so callers must not pass null.
         */
        void createPoster(@NonNull ProductBean productBean);

        void getShareUrl(CourseDetailBean courseDetail, String scene);

        void getCourseDetail(String courseId);
    }

    interface View extends UpdateStudyPlanBaseView {

        void createPosterFail(String errorMessage);

        void createPosterSuccessful(CreatePosterBean createPosterBean);

        void getCourseDetailFail(String errorMessage);

        void getCourseDetailSuccessful(CourseDetailBean courseDetailBean);

        void getShareUrlFail(String errorMessage);

        /**
         * Takes a scene argument just as getShareUrl does, so a URL can be matched to the scene it
         * was requested for.
         */
        void getShareUrlSuccessful(String url, String scene, ScholarshipBean scholarshipBean);
    }
}
