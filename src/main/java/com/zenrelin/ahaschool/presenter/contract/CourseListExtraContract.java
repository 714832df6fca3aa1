package com.zenrelin.ahaschool.presenter.contract;

import com.zenrelin.ahaschool.base.BaseView;
import com.zenrelin.ahaschool.business.bean.CourseBean;
import com.zenrelin.ahaschool.business.bean.RecommendInfoBean;

import java.util.List;

/**
 * View side of the course list screens under an image header; the header picture comes with the
 * list as recommendInfoBean (may be null).
 */
public interface CourseListExtraContract {

    interface View extends BaseView {

        void getCourseListSuccessful(List<CourseBean> courseList, RecommendInfoBean recommendInfoBean);

        void getCourseListFail(String errorMessage);
    }
}
