/*
 * Data holder for a featured subject: id, style code, title, picture, link URL and the courses
 * shown in it.
 */
package com.zenrelin.ahaschool.business.bean;

import java.util.List;

public class CampusesFeaturedSubjectBean extends BusinessBean {

    public String id;
    public Integer style;
    public String title;
    public String pic_url;
    public String subject_url;
    public List<CourseBean> courses;

}
