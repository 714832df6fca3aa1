package com.zenrelin.ahaschool.business.bean;

import java.util.List;

/**
 * Gift bag for the child: ability labels and the gift courses.
 */
public class ChildGiftBean extends BusinessBean {

    public String[] ability_labels;
    public List<ChildCourseGiftBean> gift_vo_list;
}
