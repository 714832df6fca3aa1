package com.zenrelin.ahaschool.business.bean;

/**
 * Operation activity: a picture that opens url.
 */
public class OperationActivityBean extends BusinessBean {

    public String pic_url;
    public String url;
}
