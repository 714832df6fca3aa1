package com.zenrelin.ahaschool.business.bean;

/**
 * Course category with its icon url.
 */
public class CourseCategoryBean extends BusinessBean {

    public String id;
    public String name;
    public String url;
}
