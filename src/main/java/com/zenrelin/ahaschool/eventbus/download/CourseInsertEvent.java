/*
 * Event that hands the added course's download record to whoever listens for it.
 */
package com.zenrelin.ahaschool.eventbus.download;

import com.zenrelin.ahaschool.business.bean.download.CourseDownloadBean;

/**
 * A downloaded course was added.
 */
public class CourseInsertEvent {
    public CourseDownloadBean courseDownloadBean;

    public CourseInsertEvent(CourseDownloadBean courseDownloadBean) {
        // Stores the reference as given, with no null check.
        this.courseDownloadBean = courseDownloadBean;
    }
}
