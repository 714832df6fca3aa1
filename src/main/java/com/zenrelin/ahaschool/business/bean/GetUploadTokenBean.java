package com.zenrelin.ahaschool.business.bean;

/**
 * Upload token for a picture of the given kind; the uploaded file is served under domain.
 */
public class GetUploadTokenBean extends BusinessBean {

    /**
     * Kind of picture: the user's avatar.
     */
    public static final String AVATAR = "avatar";

    public String token;
    public String domain;
}
