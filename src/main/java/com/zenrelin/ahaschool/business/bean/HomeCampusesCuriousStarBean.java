package com.zenrelin.ahaschool.business.bean;

import java.util.List;

/**
 * Curious star page: short videos, classmate topics and activities. time_stamp is the server time
 * in milliseconds, passed on to the short video list.
 */
public class HomeCampusesCuriousStarBean extends BusinessBean {

    public Long time_stamp;
    public List<MediaBean> videos;
    public List<ClassmateBean> topics;
    public List<ActivityBean> activitys;
}
