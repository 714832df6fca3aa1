package com.zenrelin.ahaschool.business.bean;

import java.util.List;

/**
 * A course in an update entry, with the rooms added to it.
 */
public class CourseUpdateGroupBean extends BusinessBean {

    public String video_group_id;
    public String video_group_name;
    public List<CourseUpdateRoomBean> rooms;
}
