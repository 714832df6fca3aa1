/*
 * Recently studied course that can show its last-viewed time as a relative or dated label on a
 * timeline. The isTimeLine flag is only stored here.
 */
package com.zenrelin.ahaschool.business.bean;

import com.zenrelin.ahaschool.util.DateUtil;

import java.util.Calendar;

public class RecentStudyCourseBean extends CourseBean {

    public boolean isTimeLine;

    public RecentStudyCourseBean() {

    }

    public RecentStudyCourseBean(boolean isTimeLine, Long lastLookTimestamp) {
        this.isTimeLine = isTimeLine;
        last_look_timestamp = lastLookTimestamp;
    }

    /**
     * An invalid timestamp gives "". A day difference from DateUtil.differentDays of 0 or less
     * gives today, 1 gives yesterday and 2 the day before yesterday. Larger differences give a
     * month-day date in the current year and a full date for earlier years, so a view five days
     * ago this year uses format2MD.
     */
    public String getTimeLineText() {
        if (!isValidLastLookTimestamp()) {
            return "";
        }
        int diffForDays = DateUtil.differentDays(last_look_timestamp, System.currentTimeMillis());
        if (diffForDays <= 0) {
            return "今天";
        }
        if (diffForDays == 1) {
            return "昨天";
        }
        if (diffForDays == 2) {
            return "前天";
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(last_look_timestamp);
        // The year test reads the calendar year of the timestamp, not the day count, so a view
        // three days ago across a new year shows the full date.
        if (DateUtil.getNowYear() == calendar.get(Calendar.YEAR)) {
            return DateUtil.format2MD(DateUtil.millis2date(last_look_timestamp.longValue()), 1);
        }
        return DateUtil.format2YMD(DateUtil.millis2date(last_look_timestamp.longValue()), 1);
    }
}
