package com.zenrelin.ahaschool.business.bean;

import com.zenrelin.ahaschool.util.ObjectUtil;

import java.util.List;

/**
 * The user's study plan. plan_status 1 means the plan is open.
 */
public class StudyPlanInfoBean extends BusinessBean {

    public Integer plan_status;
    public List<StudyPlanCourseBean> course_card;

    public boolean isOpenStudyPlan() {
        return ObjectUtil.equals(plan_status, 1);
    }
}
