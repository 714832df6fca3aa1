package com.zenrelin.ahaschool.business.bean;

import com.zenrelin.ahaschool.util.ObjectUtil;

/**
 * Assignment of one room. correct_rate is a fraction such as "0.85"; status 1 means finished.
 */
public class AssignmentListBean extends BusinessBean {

    public String room_title;
    public int work_count;
    public String correct_rate;
    public String url;
    public Integer status;

    public boolean isFinished() {
        return ObjectUtil.equals(status, 1);
    }
}
