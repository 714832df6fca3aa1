package com.zenrelin.ahaschool.eventbus.download;

/**
 * The lesson is queued for download.
 */
public class LessonPendingEvent extends BaseLessonDownloadEvent {

    public LessonPendingEvent(String lessonId) {
        super(lessonId, "1");
    }
}
