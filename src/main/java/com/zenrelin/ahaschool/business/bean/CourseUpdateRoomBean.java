package com.zenrelin.ahaschool.business.bean;

/**
 * A room added in a course update.
 */
public class CourseUpdateRoomBean extends BusinessBean {

    public String room_no;
    public String video_group_id;
    public String order_by;
    public String title;
    public boolean isNew;
}
