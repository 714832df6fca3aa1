package com.zenrelin.ahaschool.business.bean;

/**
 * Home pop-up picture that opens next_url.
 */
public class BillboardBean extends BusinessBean {

    public String popup_pic;
    public String next_url;
}
