package com.zenrelin.ahaschool.business.bean;

import com.zenrelin.ahaschool.util.ObjectUtil;

/**
 * Interest label. num picks the background (1 to 5); select_status 1 means chosen.
 */
public class InterestLabelBean extends BusinessBean {

    public String id;
    public String label_name;
    public Integer num;
    public Integer select_status;

    public boolean isLabelSelect() {
        return ObjectUtil.equals(select_status, 1);
    }
}
