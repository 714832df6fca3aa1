package com.zenrelin.ahaschool.business.bean;

/**
 * The logged-in user with membership and child.
 */
public class PersonalInfoBean extends BusinessBean {

    public UserInfoBean user;
    public MembershipInfoBean member;
    public ChildInfoBean kid;
}
