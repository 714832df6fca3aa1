/*
 * Plain data holder for the home screen's content, with one public field per section, mostly lists
 * plus a single recommendation, and no logic.
 */
package com.zenrelin.ahaschool.business.bean;

import java.util.List;

public class HomeCampusesBean extends BusinessBean {

    public List<HomeCampusesBannerBean> banners;
    public List<CourseBean> week_hots;
    public CourseRecommendBean kid_recommend_product;
    public List<OperationActivityBean> activitys;
    public List<CourseMediaBean> lessons;
    public List<HomeCampusesSubjectBean> subjects;
}
