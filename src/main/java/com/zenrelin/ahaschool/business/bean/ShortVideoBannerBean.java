/*
 * Short video banner with an id, title, link URL and picture URL.
 */
package com.zenrelin.ahaschool.business.bean;

public class ShortVideoBannerBean extends BusinessBean {

    public String id;
    public String title;
    public String url;
    public String pic_url;

}
