package com.zenrelin.ahaschool.business.bean;

import com.zenrelin.ahaschool.util.ObjectUtil;

/**
 * Lesson offered by the quick play bar. first_study 1 means the course has not been studied yet.
 */
public class AttendClassBottomCourseBean extends BusinessBean {

    public String room_no;
    public String title;
    public String lesson_order_by;
    public Integer first_study;

    public boolean isFirstStudy() {
        return ObjectUtil.equals(first_study, 1);
    }
}
