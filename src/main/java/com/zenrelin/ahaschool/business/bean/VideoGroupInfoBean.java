package com.zenrelin.ahaschool.business.bean;

/**
 * Course part of the course detail page. first_time is the date the course starts.
 */
public class VideoGroupInfoBean extends CourseDetailBean {

    public String cover_pic_url;
    public String age_label;
    public String first_time;
}
