package com.zenrelin.ahaschool.business.bean;

/**
 * Curious star activity entry: a picture that opens url.
 */
public class ActivityBean extends BusinessBean {

    public String pic_url;
    public String url;
}
