package com.zenrelin.ahaschool.business.bean;

/**
 * Short video category tab; value is the category sent with the list request.
 */
public class ShortVideoCategoryBean extends BusinessBean {

    public String name;
    public String value;
}
