/*
 * The parents center only fetches the group buy count, and reports just the success case, as an
 * int.
 */
package com.zenrelin.ahaschool.presenter.contract;

import com.zenrelin.ahaschool.base.BasePresenter;
import com.zenrelin.ahaschool.base.BaseView;

public interface ParentsCenterContract {

    interface View extends BaseView {

        void getGroupBuyCountSuccessful(int count);
    }

    interface Presenter extends BasePresenter<View> {

        void getGroupBuyCount();
    }
}
