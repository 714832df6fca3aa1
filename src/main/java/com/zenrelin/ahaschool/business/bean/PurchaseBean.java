package com.zenrelin.ahaschool.business.bean;

/**
 * Purchase data of a room: the user's membership and the purchase state of its course.
 */
public class PurchaseBean extends BusinessBean {

    public MembershipInfoBean member_info;
    public PurchaseStatusBean purchase_info;
}
