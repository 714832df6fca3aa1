/*
 * Makes sure the course configuration and the city table are current, then tells the subclass
 * through getCourseConfigSuccessful or getCourseConfigFail, both empty hooks here. The cached
 * config is reused unless refresh is forced, the cache is missing or empty, or its city list
 * version is newer than the stored one. A server fetch saves the new config and fetches the cities
 * only when their version is out of date. It stores the new version number and the table rows
 * before reporting success.
 */
package com.zenrelin.ahaschool.base;

import com.zenrelin.ahaschool.business.BusinessCallback;
import com.zenrelin.ahaschool.business.bean.CourseConfigBean;
import com.zenrelin.ahaschool.business.response.BusinessResponse;
import com.zenrelin.ahaschool.business.response.CitiesResponse;
import com.zenrelin.ahaschool.business.response.CourseConfigResponse;
import com.zenrelin.ahaschool.db.MetaTableManager;
import com.zenrelin.ahaschool.db.SharedPreferenceManager;
import com.zenrelin.ahaschool.framework.App;
import com.zenrelin.ahaschool.net.Api;
import com.zenrelin.ahaschool.util.ConfigInfoManager;

public class RxCourseConfigPresenter<T extends BaseView> extends RxPresenter<T> {

    /**
     * Every path ends in one of the two hooks once its requests finish; the cache path calls the
     * success hook synchronously.
     */
    protected void getCourseConfig(boolean forceRefresh) {
        if (forceRefresh) {
            requestServerInfo();
        } else {
            CourseConfigBean courseConfigBean = ConfigInfoManager.getInstance().getCourseConfig();
            if (courseConfigBean == null || courseConfigBean.isEmpty()) {
                requestServerInfo();
            } else if (isCitiesDataDeprecated(courseConfigBean.city_list_latest_version)) {
                requestServerInfo();
            } else {
                getCourseConfigSuccessful();
            }
        }
    }

    private boolean isCitiesDataDeprecated(int cityListLatestVersion) {
        // -1 means no city list has ever been saved. For example, stored 3 with latest 4 is
        // outdated, stored 4 with latest 4 is current, and nothing stored is always outdated.
        int citiesDataVersion = SharedPreferenceManager.getInt(App.getInstance().getApplicationContext(), "citiesDataVersion", -1);
        return citiesDataVersion == -1 || cityListLatestVersion > citiesDataVersion;
    }

    private void requestServerInfo() {
        Api.getService().getCourseConfig().clone().enqueue(new BusinessCallback<CourseConfigResponse>() {
            @Override
            public void onBusinessOk(CourseConfigResponse response) {
                super.onBusinessOk(response);
                // A missing body or missing data is reported as failure with an empty message.
                if (response == null || response.data == null) {
                    getCourseConfigFail("");
                    return;
                }
                // A missing or empty tab list from the server is replaced by the cached tabs
                // before saving, so the saved config keeps the last known tabs.
                if (response.data.home_tabs == null || response.data.home_tabs.isEmpty()) {
                    CourseConfigBean cachedConfig = ConfigInfoManager.getInstance().getCourseConfig();
                    if (cachedConfig != null) {
                        response.data.home_tabs = cachedConfig.home_tabs;
                    }
                }
                ConfigInfoManager.getInstance().saveCourseConfigInfo(response.data);
                if (isCitiesDataDeprecated(response.data.city_list_latest_version)) {
                    getCitiesList(response.data.city_list_latest_version);
                } else {
                    getCourseConfigSuccessful();
                }
            }

            @Override
            public void onBusinessException(BusinessResponse businessResponse) {
                super.onBusinessException(businessResponse);
                getCourseConfigFail(businessResponse.message);
            }
        });
    }

    private void getCitiesList(int cityListLatestVersion) {
        Api.getService().getCities().clone().enqueue(new BusinessCallback<CitiesResponse>() {
            @Override
            public void onBusinessOk(CitiesResponse response) {
                super.onBusinessOk(response);
                if (response == null || response.data == null) {
                    getCourseConfigFail("");
                    return;
                }
                // The version is stored only after a successful fetch, so a failed cities request
                // leaves the old number and the next check fetches again.
                SharedPreferenceManager.putInt(App.getInstance().getApplicationContext(), "citiesDataVersion", cityListLatestVersion);
                MetaTableManager.update("cities", response.data);
                getCourseConfigSuccessful();
            }

            @Override
            public void onBusinessException(BusinessResponse businessResponse) {
                super.onBusinessException(businessResponse);
                getCourseConfigFail(businessResponse.message);
            }
        });
    }

    /**
     * Empty hooks; subclasses override them to react to the outcome of getCourseConfig.
     */
    protected void getCourseConfigSuccessful() {

    }

    protected void getCourseConfigFail(String errorMsg) {

    }
}
