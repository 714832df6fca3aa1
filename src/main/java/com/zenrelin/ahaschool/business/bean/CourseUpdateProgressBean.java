package com.zenrelin.ahaschool.business.bean;

import java.util.List;

/**
 * One entry of the course update timeline.
 */
public class CourseUpdateProgressBean extends BusinessBean {

    public String created_at;
    public List<CourseUpdateGroupBean> video_groups;
}
