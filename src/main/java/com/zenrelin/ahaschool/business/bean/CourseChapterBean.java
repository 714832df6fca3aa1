package com.zenrelin.ahaschool.business.bean;

import java.util.List;

/**
 * Chapter of a course outline with its lessons.
 */
public class CourseChapterBean extends BusinessBean {

    public String title;
    public String order_by;
    public String video_group_id;
    public boolean hasUnlock;
    public List<CourseChapterVideoBean> videos;
}
