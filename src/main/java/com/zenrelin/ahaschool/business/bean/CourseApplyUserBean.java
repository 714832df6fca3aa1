package com.zenrelin.ahaschool.business.bean;

/**
 * A user who bought the course, shown by avatar.
 */
public class CourseApplyUserBean extends BusinessBean {

    public String avatar;
}
