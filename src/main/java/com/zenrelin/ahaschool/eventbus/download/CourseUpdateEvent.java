package com.zenrelin.ahaschool.eventbus.download;

import com.zenrelin.ahaschool.business.bean.download.CourseDownloadBean;

/**
 * A downloaded course's lesson count or size changed.
 */
public class CourseUpdateEvent {
    public CourseDownloadBean courseDownloadBean;

    public CourseUpdateEvent(CourseDownloadBean courseDownloadBean) {
        this.courseDownloadBean = courseDownloadBean;
    }
}
