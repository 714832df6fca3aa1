package com.zenrelin.ahaschool.business.bean;

/**
 * Sort option of the my-course list; value is the order id sent to the server.
 */
public class CourseSortBean extends BusinessBean {

    public String name;
    public String value;
}
