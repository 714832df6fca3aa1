package com.zenrelin.ahaschool.business.bean;

import com.zenrelin.ahaschool.util.ObjectUtil;

/**
 * Latest app version. version is a version code; force_update 1 forces the update.
 */
public class CheckVersionBean extends BusinessBean {

    public int version;
    public String content;
    public String update_url;
    public Integer force_update;

    public boolean isForceUpdate() {
        return ObjectUtil.equals(force_update, 1);
    }
}
