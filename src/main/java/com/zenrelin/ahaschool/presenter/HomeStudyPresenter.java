package com.zenrelin.ahaschool.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zenrelin.ahaschool.base.RxPresenter;
import com.zenrelin.ahaschool.business.BusinessCallback;
import com.zenrelin.ahaschool.business.bean.HomeStudyBean;
import com.zenrelin.ahaschool.business.response.BusinessResponse;
import com.zenrelin.ahaschool.business.response.HomeStudyResponse;
import com.zenrelin.ahaschool.db.MetaTableManager;
import com.zenrelin.ahaschool.framework.App;
import com.zenrelin.ahaschool.net.Api;
import com.zenrelin.ahaschool.presenter.contract.HomeStudyContract;

import javax.inject.Inject;

/**
 * Loads the study tab. Each successful load is kept in the meta table (cleared on logout), so the
 * tab can show the last data before the request returns.
 */
public class HomeStudyPresenter extends RxPresenter<HomeStudyContract.View> implements HomeStudyContract.Presenter {

    // the key LoginManager.clearLoginInfo clears on logout
    private static final String META_KEY_HOME_STUDY = "offline_data_home_study";

    @Inject
    public HomeStudyPresenter() {
    }

    @Override
    public void getHomeStudyData() {
        // The key is taken when the request is sent, so a reply is kept for the user who asked.
        final String metaKey = getMetaKey();
        Api.getService().getHomeStudyData().clone().enqueue(new BusinessCallback<HomeStudyResponse>() {
            @Override
            public void onBusinessOk(HomeStudyResponse response) {
                super.onBusinessOk(response);
                if (response == null) {
                    return;
                }
                if (response.data != null) {
                    MetaTableManager.update(metaKey, JSON.toJSONString(response.data));
                }
                if (view != null) {
                    view.getHomeStudyDataSuccessful(response.data);
                }
            }

            @Override
            public void onBusinessException(BusinessResponse response) {
                super.onBusinessException(response);
                if (view != null && response != null) {
                    view.getHomeStudyDataFail(response.message);
                }
            }
        });
    }

    @Override
    public HomeStudyBean getHomeStudyOfflineData() {
        String offlineData = MetaTableManager.getValueByKey(getMetaKey());
        if (TextUtils.isEmpty(offlineData)) {
            return null;
        }
        return JSON.parseObject(offlineData, HomeStudyBean.class);
    }

    private String getMetaKey() {
        return META_KEY_HOME_STUDY + App.getInstance().getAppVersionName();
    }
}
