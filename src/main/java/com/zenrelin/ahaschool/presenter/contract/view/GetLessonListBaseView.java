/*
 * View callback interface for lesson-list loading: a list of course-room beans on success, a
 * message on failure.
 */
package com.zenrelin.ahaschool.presenter.contract.view;

import com.zenrelin.ahaschool.base.BaseView;
import com.zenrelin.ahaschool.business.bean.CourseRoomBean;

import java.util.List;

public interface GetLessonListBaseView extends BaseView {

    void getLessonListSuccessful(List<CourseRoomBean> courseRoomBeans);

    void getLessonListFail(String message);
}
