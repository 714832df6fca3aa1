/*
 * Pairs the my-course view, which is told whether course configuration loaded, with a presenter
 * that starts loading it.
 */
package com.zenrelin.ahaschool.presenter.contract;

import com.zenrelin.ahaschool.base.BasePresenter;
import com.zenrelin.ahaschool.base.BaseView;

public interface MyCourseContract {

    interface View extends BaseView {
        void getCourseConfigSuccessful();
        void getCourseConfigFail(String errorMsg);
    }

    interface Presenter extends BasePresenter<View>{
        void getCourseConfig();
    }
}
