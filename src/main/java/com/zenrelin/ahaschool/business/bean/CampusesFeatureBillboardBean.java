/*
 * Data holder that pairs a billboard image URL with the URL of the subject it links to.
 */
package com.zenrelin.ahaschool.business.bean;

public class CampusesFeatureBillboardBean extends BusinessBean {

    public String pic_url;
    public String subject_url;

}
