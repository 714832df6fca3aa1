package com.zenrelin.ahaschool.business.bean;

/**
 * Course ticket of the user, valid from created_at to expired_time.
 */
public class MyTicketBean extends BusinessBean {

    public String id;
    public String describe;
    public String created_at;
    public String expired_time;
}
