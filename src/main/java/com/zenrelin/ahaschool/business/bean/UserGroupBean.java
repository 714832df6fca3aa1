package com.zenrelin.ahaschool.business.bean;

import com.zenrelin.ahaschool.util.ObjectUtil;

/**
 * The user's access to a course. permission_status 1 grants it until expire_date ("yyyy-MM-dd").
 */
public class UserGroupBean extends BusinessBean {

    public Integer permission_status;
    public String expire_date;

    public boolean hasGroupPermission() {
        return ObjectUtil.equals(permission_status, 1);
    }
}
