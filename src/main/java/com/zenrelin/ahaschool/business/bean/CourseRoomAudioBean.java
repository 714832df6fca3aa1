package com.zenrelin.ahaschool.business.bean;

/**
 * Audio content of a room (room type "3").
 */
public class CourseRoomAudioBean extends BusinessBean {

    public String id;
    public String show_play_count;
}
