/*
 * Holds one bookable course read from the server; the two checks below compare its Integer codes
 * with fixed values.
 */
package com.zenrelin.ahaschool.business.bean;

import com.zenrelin.ahaschool.util.ObjectUtil;

/**
 * Upcoming course that can be booked. booking_status takes the STATUS codes below.
 */
public class BookingCourseBean extends BusinessBean {

    public static final int STATUS_BOOKED = 1;
    public static final int STATUS_UNBOOKED = 2;

    public String id;
    public String title;
    public String pic_url;
    public String first_time;
    public Integer course_category;
    public Integer booking_status;

    public boolean isBooked() {
        return ObjectUtil.equals(booking_status, STATUS_BOOKED);
    }

    /**
     * Only course_category 1 counts as a member course; this code is unrelated to the booking
     * STATUS constants.
     */
    public boolean isMemberCourse() {
        return ObjectUtil.equals(course_category, 1);
    }
}
