package com.zenrelin.ahaschool.business.bean;

/**
 * A group buy the user joined.
 */
public class UserGroupBuysBean extends BusinessBean {

    public long groupbuy_id;
    public String title;
    public String pic_url;
    public String accomplish_status;
}
