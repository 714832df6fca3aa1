package com.zenrelin.ahaschool.business.bean;

/**
 * Stars of a lesson: how many it offers and how many the user earned.
 */
public class VideoStudyProgressBean extends BusinessBean {

    public int lesson_star_sum;
    public int lesson_star_user_acquired;
}
