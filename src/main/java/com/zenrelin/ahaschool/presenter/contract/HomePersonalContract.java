/*
 * Pairs the home personal view, which receives the latest user info and the group-buy count, with
 * a presenter that can request that count.
 */
package com.zenrelin.ahaschool.presenter.contract;

import com.zenrelin.ahaschool.base.BasePresenter;
import com.zenrelin.ahaschool.base.BaseView;
import com.zenrelin.ahaschool.business.bean.PersonalInfoBean;

public interface HomePersonalContract {

    interface View extends BaseView {
        void getLatestUserInfoSuccessful(PersonalInfoBean data);
        void getGroupBuyCountSuccessful(int count);
    }

    interface Presenter extends BasePresenter<View>{
        void getGroupBuyCount();
    }
}
