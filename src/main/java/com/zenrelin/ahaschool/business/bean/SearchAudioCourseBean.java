/*
 * Audio course search hit that adds an image, an episode count, and a highlighted title and tags.
 */
package com.zenrelin.ahaschool.business.bean;

public class SearchAudioCourseBean extends AudioCourseBean {

    public String img_url;
    public int episodes_num;
    public String highlight_title;
    public String highlight_tags;

}
