package com.zenrelin.ahaschool.presenter.contract;

import com.zenrelin.ahaschool.base.BasePresenter;
import com.zenrelin.ahaschool.base.BaseView;
import com.zenrelin.ahaschool.business.bean.ChildGiftBean;

public interface ReceiveGiftContract {

    interface View extends BaseView {

        void getGiftBagSuccessful(ChildGiftBean childGiftBean);

        void getGiftBagFail(String msg);

        void receiveGiftSuccessful();

        void receiveGiftFail(String msg);
    }

    interface Presenter extends BasePresenter<View> {

        void getGiftBag(int age, int gender);

        void receiveGift();
    }
}
