package com.zenrelin.ahaschool.presenter.contract.presenter;

import com.zenrelin.ahaschool.base.BasePresenter;
import com.zenrelin.ahaschool.base.BaseView;

/**
 * Shared presenter contract for screens that need the course config loaded before they build.
 */
public interface CourseConfigBasePresenter<T extends BaseView> extends BasePresenter<T> {

    void getCourseConfig();
}
