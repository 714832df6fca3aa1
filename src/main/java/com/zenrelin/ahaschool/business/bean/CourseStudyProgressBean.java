package com.zenrelin.ahaschool.business.bean;

import com.zenrelin.ahaschool.util.ObjectUtil;

/**
 * Stars of a course. star_poster_show_status 1 means the star poster is due to be shown;
 * star_poster_image_url is filled in by the client.
 */
public class CourseStudyProgressBean extends BusinessBean {

    public int course_star_sum;
    public int course_star_user_acquired;
    public Integer star_poster_show_status;
    public String star_poster_image_url;

    public boolean isShowStarAnim() {
        return ObjectUtil.equals(star_poster_show_status, 1);
    }
}
