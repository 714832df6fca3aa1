/*
 * The home screen's presenter combines three shared contracts: course config, version check and
 * personal info. Its view only adds the course config callbacks to the version-check view.
 */
package com.zenrelin.ahaschool.presenter.contract;

import com.zenrelin.ahaschool.presenter.contract.presenter.CheckVersionBasePresenter;
import com.zenrelin.ahaschool.presenter.contract.presenter.CourseConfigBasePresenter;
import com.zenrelin.ahaschool.presenter.contract.presenter.GetPersonalInfoBasePresenter;
import com.zenrelin.ahaschool.presenter.contract.view.CheckVersionBaseView;

public interface HomeContract {

    interface Presenter extends CourseConfigBasePresenter<View>, CheckVersionBasePresenter<View>, GetPersonalInfoBasePresenter<View> {
    }

    interface View extends CheckVersionBaseView {

        void getCourseConfigSuccessful();

        void getCourseConfigFail(String errorMessage);
    }
}
