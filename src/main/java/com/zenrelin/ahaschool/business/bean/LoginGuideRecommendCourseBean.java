/*
 * Wraps the list of courses recommended in the login guide.
 */
package com.zenrelin.ahaschool.business.bean;

import java.util.List;

public class LoginGuideRecommendCourseBean extends BusinessBean {

    public List<CourseBean> courses;

}
