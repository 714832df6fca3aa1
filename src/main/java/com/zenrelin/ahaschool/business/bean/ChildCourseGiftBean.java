package com.zenrelin.ahaschool.business.bean;

/**
 * One course in the child's gift bag.
 */
public class ChildCourseGiftBean extends BusinessBean {

    public String id;
    public String title;
    public String pic_url;
}
