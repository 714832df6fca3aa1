/*
 * Backs the login guide: it asks the server for courses recommended for an age and gender, then
 * records which courses were shown by saving their ids as one dash-joined string in the meta table
 * under a fixed key. Fetch results go to the view, while the save runs synchronously and reports
 * nothing back.
 */
package com.zenrelin.ahaschool.presenter;

import android.text.TextUtils;

import com.zenrelin.ahaschool.base.RxPresenter;
import com.zenrelin.ahaschool.business.BusinessCallback;
import com.zenrelin.ahaschool.business.bean.CourseBean;
import com.zenrelin.ahaschool.business.request.GetRecommendCourseRequest;
import com.zenrelin.ahaschool.business.response.BusinessResponse;
import com.zenrelin.ahaschool.business.response.LoginGuideRecommendCourseResponse;
import com.zenrelin.ahaschool.db.MetaTableManager;
import com.zenrelin.ahaschool.net.Api;
import com.zenrelin.ahaschool.presenter.contract.LoginGuideRecommendCourseContract;

import java.util.List;

import javax.inject.Inject;

public class LoginGuideRecommendCoursePresenter extends RxPresenter<LoginGuideRecommendCourseContract.View> implements LoginGuideRecommendCourseContract.Presenter {

    @Inject
    public LoginGuideRecommendCoursePresenter() {
    }

    @Override
    public void getRecommendCourse(String age, String gender) {
        // Both values are required; if either is missing the view is told of failure at once with
        // an empty message and no request is sent.
        if (TextUtils.isEmpty(age) || TextUtils.isEmpty(gender)) {
            view.getRecommendCourseFail("");
            return;
        }
        GetRecommendCourseRequest getRecommendCourseRequest = new GetRecommendCourseRequest();
        getRecommendCourseRequest.age = age;
        getRecommendCourseRequest.gender = gender;

        Api.getService().getRecommendCourse(getRecommendCourseRequest).clone().enqueue(new BusinessCallback<LoginGuideRecommendCourseResponse>() {
            @Override
            public void onBusinessOk(LoginGuideRecommendCourseResponse loginGuideRecommendCourseResponse) {
                super.onBusinessOk(loginGuideRecommendCourseResponse);
                // A successful call with no data is dropped without telling the view.
                if (view != null && loginGuideRecommendCourseResponse != null && loginGuideRecommendCourseResponse.data != null) {
                    view.getRecommendCourseSuccessful(loginGuideRecommendCourseResponse.data);
                }
            }

            @Override
            public void onBusinessException(BusinessResponse businessResponse) {
                super.onBusinessException(businessResponse);
                if (view != null && businessResponse != null) {
                    view.getRecommendCourseFail(businessResponse.message);
                }
            }
        });
    }

    @Override
    public void saveRecommendCourseId(List<CourseBean> recommendCourseDataList) {
        // A null list leaves any previously saved ids in place, while an empty list overwrites
        // them with an empty string.
        if (recommendCourseDataList == null) {
            return;
        }
        StringBuilder recommendCourseId = new StringBuilder();
        for (CourseBean courseBean : recommendCourseDataList) {
            // Beans with empty ids are skipped so the saved string has no empty segments.
            if (!TextUtils.isEmpty(courseBean.course_id)) {
                recommendCourseId.append(courseBean.course_id).append("-");
            }
        }
        String courseId = recommendCourseId.toString();
        // The trailing dash is trimmed: the ids "12", "" and "34" build "12-34-", which is stored
        // as "12-34".
        MetaTableManager.update("meta_login_guide_course_id", courseId.endsWith("-") ? courseId.substring(0, courseId.length() - 1) : courseId);
    }
}
