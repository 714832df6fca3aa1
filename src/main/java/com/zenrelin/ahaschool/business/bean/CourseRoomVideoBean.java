package com.zenrelin.ahaschool.business.bean;

/**
 * Recorded video of a room (room type "2").
 */
public class CourseRoomVideoBean extends MediaBean {

    public String show_play_count;
}
