package com.zenrelin.ahaschool.eventbus.download;

import com.zenrelin.ahaschool.business.bean.download.LessonDownloadBean;

/**
 * Download status change of one lesson. status is the download status code the lesson moves to
 * ("1" pending, "2" start, "3" ready, "4" downloading, "5" stop, "6" completed, "7" error,
 * "8" delete). lessonDownloadBean is filled in by LessonVideoDownloader just before posting.
 */
public abstract class BaseLessonDownloadEvent {
    public String lessonId;
    public String status;
    public LessonDownloadBean lessonDownloadBean;

    public BaseLessonDownloadEvent(String lessonId, String status) {
        this.lessonId = lessonId;
        this.status = status;
    }
}
