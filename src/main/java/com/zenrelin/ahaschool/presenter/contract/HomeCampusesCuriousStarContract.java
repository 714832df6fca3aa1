/*
 * Loads the curious star section of the campuses page in one call, giving the view the bean on
 * success or an error message on failure.
 */
package com.zenrelin.ahaschool.presenter.contract;

import com.zenrelin.ahaschool.base.BasePresenter;
import com.zenrelin.ahaschool.base.BaseView;
import com.zenrelin.ahaschool.business.bean.HomeCampusesCuriousStarBean;

public interface HomeCampusesCuriousStarContract {

    interface Presenter extends BasePresenter<View> {

        void getCuriousStarData();
    }

    interface View extends BaseView {

        void getCuriousStarDataSuccessful(HomeCampusesCuriousStarBean curiousStarBean);

        void getCuriousStarDataFail(String errorMessage);
    }
}
