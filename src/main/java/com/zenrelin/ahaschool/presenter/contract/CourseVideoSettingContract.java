package com.zenrelin.ahaschool.presenter.contract;

import com.zenrelin.ahaschool.presenter.contract.presenter.GetLessonListBasePresenter;
import com.zenrelin.ahaschool.presenter.contract.view.GetLessonListBaseView;

/**
 * The video setting overlay only loads the lesson it downloads, so both sides are the lesson list
 * ones.
 */
public interface CourseVideoSettingContract {

    interface Presenter extends GetLessonListBasePresenter<View> {
    }

    interface View extends GetLessonListBaseView {
    }
}
