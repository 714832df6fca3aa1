package com.zenrelin.ahaschool.business.bean;

import java.util.List;

/**
 * Study page data. The timestamps are the latest course update and the latest followed question
 * update, in seconds.
 */
public class HomeStudyBean extends BusinessBean {

    public Long update_course_timestamp;
    public Long follow_timestamp;
    public StudyPlanInfoBean study_plan;
    public List<CourseBean> collection_courses;
    public List<CourseBean> recent_study_courses;
}
