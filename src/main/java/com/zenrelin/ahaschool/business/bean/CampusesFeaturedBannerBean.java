package com.zenrelin.ahaschool.business.bean;

/**
 * Featured page banner: a picture that opens url.
 */
public class CampusesFeaturedBannerBean extends BusinessBean {

    public String title;
    public String pic_url;
    public String url;
}
