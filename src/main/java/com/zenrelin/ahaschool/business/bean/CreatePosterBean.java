package com.zenrelin.ahaschool.business.bean;

/**
 * Created share poster. pd is copied from the request by the client.
 */
public class CreatePosterBean extends BusinessBean {

    public String image;
    public String pd;
}
