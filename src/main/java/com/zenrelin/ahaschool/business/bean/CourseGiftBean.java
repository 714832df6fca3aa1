package com.zenrelin.ahaschool.business.bean;

/**
 * Course gift share: the dialog texts (share_*) and the content shared to WeChat. share_channel
 * "1" offers WeChat friends, "2" the timeline.
 */
public class CourseGiftBean extends BusinessBean {

    public String share_title;
    public String share_content;
    public String share_bg;
    public String share_channel;
    public String title;
    public String content;
    public String url;
    public String image;
}
