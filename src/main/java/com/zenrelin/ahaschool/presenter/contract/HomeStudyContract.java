package com.zenrelin.ahaschool.presenter.contract;

import com.zenrelin.ahaschool.base.BasePresenter;
import com.zenrelin.ahaschool.base.BaseView;
import com.zenrelin.ahaschool.business.bean.HomeStudyBean;

public interface HomeStudyContract {

    interface Presenter extends BasePresenter<View> {

        void getHomeStudyData();

        /**
         * The copy saved by the logged-in user's last successful load, or null.
         */
        HomeStudyBean getHomeStudyOfflineData();
    }

    interface View extends BaseView {

        void getHomeStudyDataSuccessful(HomeStudyBean studyBean);

        void getHomeStudyDataFail(String errorMessage);
    }
}
