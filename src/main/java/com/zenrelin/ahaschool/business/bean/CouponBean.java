package com.zenrelin.ahaschool.business.bean;

/**
 * Coupon worth price yuan. The id "-1" stands for using no coupon.
 */
public class CouponBean extends BusinessBean {

    public String coupon_id;
    public String title;
    public String desc;
    public float price;
    public String expire_time;

    public CouponBean() {

    }

    public CouponBean(String couponId) {
        this.coupon_id = couponId;
    }
}
