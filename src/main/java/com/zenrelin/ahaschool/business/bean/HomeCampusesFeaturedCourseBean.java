/*
 * Gathers every section of the featured home page into one object: banners, a billboard, booking
 * courses, lessons, recommended courses and subjects.
 */
package com.zenrelin.ahaschool.business.bean;

import java.util.List;

public class HomeCampusesFeaturedCourseBean extends BusinessBean {

    public List<CampusesFeaturedBannerBean> banners;
    public CampusesFeatureBillboardBean plate;
    public List<BookingCourseBean> booking_courses;
    public List<CourseMediaBean> lessons;
    public List<CourseBean> recommend_courses;
    public List<CampusesFeaturedSubjectBean> subjects;

}
