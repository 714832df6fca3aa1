/*
 * Carries a single integer, coupon_count, from the server.
 */
package com.zenrelin.ahaschool.business.bean;

public class VideoCouponBean extends BusinessBean {

    public int coupon_count;
}
