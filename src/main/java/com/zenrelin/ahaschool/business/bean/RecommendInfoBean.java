package com.zenrelin.ahaschool.business.bean;

/**
 * Header of a recommended course list.
 */
public class RecommendInfoBean extends BusinessBean {

    public String pic_url;
}
