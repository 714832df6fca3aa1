package com.zenrelin.ahaschool.presenter;

import com.zenrelin.ahaschool.presenter.contract.CourseVideoSettingContract;

import javax.inject.Inject;

/**
 * Presenter of the video setting overlay. It loads the lesson to download through the lesson list
 * request it inherits.
 */
public class CourseVideoSettingPresenter extends GetLessonListPresenter<CourseVideoSettingContract.View> implements CourseVideoSettingContract.Presenter {

    @Inject
    public CourseVideoSettingPresenter() {
    }
}
