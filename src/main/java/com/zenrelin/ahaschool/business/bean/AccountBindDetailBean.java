package com.zenrelin.ahaschool.business.bean;

import java.util.List;

/**
 * Account details of the third-party (light) user and of the mobile user, compared side by side
 * before binding.
 */
public class AccountBindDetailBean extends BusinessBean {

    public AccountInfoBean light_user;
    public AccountInfoBean mobile_user;

    public static class AccountInfoBean extends BusinessBean {
        public String avatar;
        public String nick_name;
        public String member_expire_time;
        public int course_count;
        public int experience_coupon;
        public int discount_coupon;
        public int aha_coin_count;
        public List<String> address;
    }
}
