package com.zenrelin.ahaschool.business.bean;

/**
 * "Classmates say" topic: a text line that opens url.
 */
public class ClassmateBean extends BusinessBean {

    public String title;
    public String url;
}
