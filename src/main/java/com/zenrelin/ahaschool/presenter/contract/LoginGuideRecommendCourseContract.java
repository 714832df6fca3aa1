/*
 * Contract for recommending courses in the login guide: the presenter fetches recommendations for
 * an age and gender and saves the chosen courses. Only the fetch reports back to the view.
 */
package com.zenrelin.ahaschool.presenter.contract;

import com.zenrelin.ahaschool.base.BasePresenter;
import com.zenrelin.ahaschool.base.BaseView;
import com.zenrelin.ahaschool.business.bean.CourseBean;
import com.zenrelin.ahaschool.business.bean.LoginGuideRecommendCourseBean;

import java.util.List;

public interface LoginGuideRecommendCourseContract {

    interface Presenter extends BasePresenter<View> {

        void getRecommendCourse(String age, String gender);

        /**
         * Takes whole CourseBean objects, and the view gets no result for the save.
         */
        void saveRecommendCourseId(List<CourseBean> courseBeanList);
    }

    interface View extends BaseView {

        void getRecommendCourseSuccessful(LoginGuideRecommendCourseBean recommendCourseBean);

        void getRecommendCourseFail(String errorMessage);
    }
}
