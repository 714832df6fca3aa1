/*
 * Presenter interface bound to a lesson-list view, requesting a course's lessons by the given
 * lesson ids.
 */
package com.zenrelin.ahaschool.presenter.contract.presenter;

import com.zenrelin.ahaschool.base.BasePresenter;
import com.zenrelin.ahaschool.presenter.contract.view.GetLessonListBaseView;

public interface GetLessonListBasePresenter<T extends GetLessonListBaseView> extends BasePresenter<T> {

    void getLessonListData(String courseId, String[] lessonIds);
}
