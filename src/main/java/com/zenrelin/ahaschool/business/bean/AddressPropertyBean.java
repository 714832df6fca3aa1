package com.zenrelin.ahaschool.business.bean;

/**
 * One province, city or area. parentId is the id of the level above.
 */
public class AddressPropertyBean extends BusinessBean {

    public String id;
    public String value;
    public String parentId;
}
