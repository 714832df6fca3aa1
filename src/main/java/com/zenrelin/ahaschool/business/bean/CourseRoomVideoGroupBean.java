package com.zenrelin.ahaschool.business.bean;

import com.zenrelin.ahaschool.util.ObjectUtil;

import java.util.List;

/**
 * The course (video group) a room belongs to, with its rooms in order. gift_share_status 1 lets
 * the course be shared as a gift.
 */
public class CourseRoomVideoGroupBean extends CourseDetailBean {

    public String cover_pic_url;
    public Integer gift_share_status;
    public List<CourseChapterVideoBean> rooms;

    public boolean isCourseGiftShare() {
        return ObjectUtil.equals(gift_share_status, 1);
    }
}
