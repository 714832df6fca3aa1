package com.zenrelin.ahaschool.business.bean;

import com.zenrelin.ahaschool.util.ObjectUtil;

/**
 * Result of checking a phone number for binding. Without a conflict it carries the login; with one
 * (conflict_status 1) it carries the keys for the account bind page.
 */
public class CheckBindResultBean extends BusinessBean {

    public Integer conflict_status;
    public String check_key;
    public String wechat_user_key;
    public String visitor_id;
    public String auth_token;
    public UserInfoBean user;

    public boolean isBindConflict() {
        return ObjectUtil.equals(conflict_status, 1);
    }
}
