package com.zenrelin.ahaschool.business.bean;

import java.util.List;

/**
 * Videos shown on the study page to a user without courses. time_stamp is the server time in
 * milliseconds, passed on to the short video list.
 */
public class HomeStudyNoAuthBean extends BusinessBean {

    public Long time_stamp;
    public List<MediaBean> videos;
}
