package com.zenrelin.ahaschool.presenter.contract;

import com.zenrelin.ahaschool.base.BasePresenter;
import com.zenrelin.ahaschool.base.BaseView;
import com.zenrelin.ahaschool.business.bean.CoursePropertyBean;
import com.zenrelin.ahaschool.business.response.CourseListResponse;

import java.util.HashSet;

public interface MyCourseListContract {

    interface Presenter extends BasePresenter<View> {

        void getMyCourseList(String lastId, String keyword, HashSet<CoursePropertyBean> grades, HashSet<CoursePropertyBean> subjects);
        
        String progressFilterText(HashSet<CoursePropertyBean> grades, HashSet<CoursePropertyBean> subjects);
    }

    interface View extends BaseView {

        void getCourseListSuccessful(CourseListResponse courseListResponse);

        void getCourseListFail(String errorMessage);
    }
}
