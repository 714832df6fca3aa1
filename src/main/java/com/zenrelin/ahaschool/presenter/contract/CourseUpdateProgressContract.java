/*
 * The presenter asks for one page per cursor, and the view gets either that page's response or an
 * error message.
 */
package com.zenrelin.ahaschool.presenter.contract;

import com.zenrelin.ahaschool.base.BasePresenter;
import com.zenrelin.ahaschool.base.BaseView;
import com.zenrelin.ahaschool.business.response.CourseUpdateProgressResponse;

/**
 * Timeline of lessons added to the user's courses, paged by cursor.
 */
public interface CourseUpdateProgressContract {

    interface Presenter extends BasePresenter<View> {

        void getCourseUpdateProgress(String cursor);
    }

    interface View extends BaseView {

        void getCourseUpdateProgressSuccessful(CourseUpdateProgressResponse courseUpdateProgressResponse);

        void getCourseUpdateProgressFail(String errorMessage);
    }
}
