package com.zenrelin.ahaschool.business.bean;

import java.util.List;

/**
 * Courses recommended for the child's age, with a guide text.
 */
public class StudyPlanRecommendCourseBean extends BusinessBean {

    public String guide;
    public List<StudyPlanCourseBean> course_label_list;
}
