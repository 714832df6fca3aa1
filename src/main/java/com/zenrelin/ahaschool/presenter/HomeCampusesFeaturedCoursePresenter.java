/*
 * Loads the featured course page and the recommended course list for the saved age category, books
 * or cancels a course, and serves the last saved featured data. A successful load writes
 * response.data as JSON to the meta table, and getCampusesFeaturedCourseOfflineData parses it
 * back. Both the write and the read build their key through getMetaKey, so they always agree on
 * it. Network results reach the view only when one is attached.
 */
package com.zenrelin.ahaschool.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zenrelin.ahaschool.base.RxPresenter;
import com.zenrelin.ahaschool.business.BusinessCallback;
import com.zenrelin.ahaschool.business.bean.HomeCampusesFeaturedCourseBean;
import com.zenrelin.ahaschool.business.response.BusinessResponse;
import com.zenrelin.ahaschool.business.response.CourseListResponse;
import com.zenrelin.ahaschool.business.response.HomeCampusesFeaturedCourseResponse;
import com.zenrelin.ahaschool.db.MetaTableManager;
import com.zenrelin.ahaschool.db.SharedPreferenceManager;
import com.zenrelin.ahaschool.framework.App;
import com.zenrelin.ahaschool.net.Api;
import com.zenrelin.ahaschool.presenter.contract.HomeCampusesFeaturedCourseContract;

import javax.inject.Inject;

/**
 * Featured page of the campuses tab. Its data follows the age category saved by the search filter
 * ("homeCampusesAgeCategoryId"); the last successful load is kept in the meta table under the key
 * that LoginManager clears on logout, so the page can show it at once next time.
 */
public class HomeCampusesFeaturedCoursePresenter extends RxPresenter<HomeCampusesFeaturedCourseContract.View> implements HomeCampusesFeaturedCourseContract.Presenter {

    /**
     * Never used alone; getMetaKey appends the app version name to it.
     */
    private static final String META_KEY_FEATURED_COURSE = "offline_data_home_campuses_feature_course";

    @Inject
    public HomeCampusesFeaturedCoursePresenter() {
    }

    @Override
    public void getCampusesFeaturedData() {
        // Read once per request; null means no category is chosen and is passed to the service as
        // null.
        final String ageCategoryId = getAgeCategoryId();
        Api.getService().getCampusesFeaturedData(ageCategoryId).clone().enqueue(new BusinessCallback<HomeCampusesFeaturedCourseResponse>() {
            @Override
            public void onBusinessOk(HomeCampusesFeaturedCourseResponse response) {
                super.onBusinessOk(response);
                // A null response neither updates the saved copy nor reaches the view.
                if (response == null) {
                    return;
                }
                // Saved even when the view has gone, so the next visit starts from it.
                if (response.data != null) {
                    // The key is computed when the reply arrives, not when the request was sent.
                    MetaTableManager.update(getMetaKey(), JSON.toJSONString(response.data));
                }
                if (view != null) {
                    view.getCampusesFeaturedDataSuccessful(response.data);
                }
            }

            @Override
            public void onBusinessException(BusinessResponse response) {
                super.onBusinessException(response);
                if (view != null && response != null) {
                    view.getCampusesFeaturedDataFail(response.message);
                }
            }
        });
    }

    @Override
    public HomeCampusesFeaturedCourseBean getCampusesFeaturedCourseOfflineData() {
        String offlineData = MetaTableManager.getValueByKey(getMetaKey());
        // Nothing saved yet, or an empty value, gives null rather than an empty bean.
        if (TextUtils.isEmpty(offlineData)) {
            return null;
        }
        // The stored text is the JSON written by the success path, so this bean type has to match
        // what response.data serialises to.
        return JSON.parseObject(offlineData, HomeCampusesFeaturedCourseBean.class);
    }

    @Override
    public void updateCourseBookingStatus(String courseId, final Integer type) {
        // Business errors have no override here, so only the base callback handles them and the
        // view is told nothing.
        Api.getService().updateCourseBookingStatus(courseId, type).clone().enqueue(new BusinessCallback<BusinessResponse>() {
            @Override
            public void onBusinessOk(BusinessResponse response) {
                super.onBusinessOk(response);
                if (view != null) {
                    // type 1 was a booking, 2 a cancellation
                    view.updateCourseBookingStatusSuccessful(type != null && type == 1);
                }
            }
        });
    }

    @Override
    public void updateRecommendCourse() {
        // The age category is read again at call time, so a filter change since the last featured
        // load is picked up here.
        Api.getService().getCampusesRecommendCourseList(getAgeCategoryId()).clone().enqueue(new BusinessCallback<CourseListResponse>() {
            @Override
            public void onBusinessOk(CourseListResponse response) {
                super.onBusinessOk(response);
                if (view == null) {
                    return;
                }
                // A reply without data is reported as a failure, the same way as a business error.
                if (response != null && response.data != null) {
                    view.updateRecommendCourseSuccessful(response.data);
                } else {
                    view.updateRecommendCourseFail();
                }
            }

            @Override
            public void onBusinessException(BusinessResponse response) {
                super.onBusinessException(response);
                if (view != null) {
                    view.updateRecommendCourseFail();
                }
            }
        });
    }

    /**
     * The saved age category, or null when none is chosen (stored as "").
     */
    private String getAgeCategoryId() {
        String ageCategoryId = SharedPreferenceManager.getString(App.getInstance().getApplicationContext(), "homeCampusesAgeCategoryId");
        // A missing preference and an empty one both come back as null.
        return TextUtils.isEmpty(ageCategoryId) ? null : ageCategoryId;
    }

    private String getMetaKey() {
        // With version name "2.4.0" the key is "offline_data_home_campuses_feature_course2.4.0",
        // so after an app update the previous version's copy is not read.
        return META_KEY_FEATURED_COURSE + App.getInstance().getAppVersionName();
    }
}
