package com.zenrelin.ahaschool.presenter.contract;

import com.zenrelin.ahaschool.base.BasePresenter;
import com.zenrelin.ahaschool.base.BaseView;
import com.zenrelin.ahaschool.business.bean.ChildInfoBean;

public interface EditChildProfileContract {

    interface View extends BaseView {

        void updateSuccessful(ChildInfoBean childInfoBean);

        void updateFail(String message);
    }

    interface Presenter extends BasePresenter<View> {

        /**
         * avatarFilePath is a newly picked local picture, or empty to keep the current avatar.
         * kidId is null for a child not created yet.
         */
        void saveInfo(String avatarFilePath, String name, String birthday, Integer gender, String kidId);
    }
}
