package com.zenrelin.ahaschool.business.bean;

import com.zenrelin.ahaschool.util.ObjectUtil;

/**
 * Course card of the study plan: the course with the lesson to study next. finish_status 1 means
 * the plan's lesson for today is done.
 */
public class StudyPlanCourseBean extends CourseBean {

    public String course_name;
    public String lesson_order_by;
    public Integer finish_status;

    public boolean isStudyFinish() {
        return ObjectUtil.equals(finish_status, 1);
    }
}
