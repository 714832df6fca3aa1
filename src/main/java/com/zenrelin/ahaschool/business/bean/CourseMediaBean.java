package com.zenrelin.ahaschool.business.bean;

/**
 * Lesson video shown on the home page, with the course it comes from and its number there.
 */
public class CourseMediaBean extends MediaBean {

    public String course_name;
    public int sequence;
}
