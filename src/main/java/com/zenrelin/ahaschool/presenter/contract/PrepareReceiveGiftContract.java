/*
 * Fetches the gift bag for a child by age and gender, giving the view either the gift bean or an
 * error message.
 */
package com.zenrelin.ahaschool.presenter.contract;

import com.zenrelin.ahaschool.base.BasePresenter;
import com.zenrelin.ahaschool.base.BaseView;
import com.zenrelin.ahaschool.business.bean.ChildGiftBean;

public interface PrepareReceiveGiftContract {

    interface View extends BaseView {

        void getGiftBagSuccessful(ChildGiftBean childGiftBean);

        void getGiftBagFail(String errorMsg);
    }

    interface Presenter extends BasePresenter<View> {

        void getGiftBag(int age, int gender);
    }
}
