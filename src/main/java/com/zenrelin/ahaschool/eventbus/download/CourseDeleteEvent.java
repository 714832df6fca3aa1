/*
 * Event that hands the removed course's download record to whoever listens for it.
 */
package com.zenrelin.ahaschool.eventbus.download;

import com.zenrelin.ahaschool.business.bean.download.CourseDownloadBean;

/**
 * A downloaded course was removed.
 */
public class CourseDeleteEvent {
    public CourseDownloadBean courseDownloadBean;

    public CourseDeleteEvent(CourseDownloadBean courseDownloadBean) {
        // Stores the reference as given, with no null check.
        this.courseDownloadBean = courseDownloadBean;
    }
}
