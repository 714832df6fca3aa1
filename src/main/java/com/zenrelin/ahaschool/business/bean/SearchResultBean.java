/*
 * Search response grouped into courses, stories (audio courses) and subjects.
 */
package com.zenrelin.ahaschool.business.bean;

import java.util.List;

public class SearchResultBean extends BusinessBean {

    public List<CourseBean> courses;
    public List<SearchAudioCourseBean> stories;
    public List<SearchSubjectBean> subjects;

}
