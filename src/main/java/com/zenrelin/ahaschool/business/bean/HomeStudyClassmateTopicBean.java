package com.zenrelin.ahaschool.business.bean;

/**
 * "Classmates say" topic on the study page.
 */
public class HomeStudyClassmateTopicBean extends BusinessBean {

    public String title;
    public String url;
}
