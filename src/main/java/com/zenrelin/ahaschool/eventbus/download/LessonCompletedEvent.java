package com.zenrelin.ahaschool.eventbus.download;

/**
 * The lesson's download has completed.
 */
public class LessonCompletedEvent extends BaseLessonDownloadEvent {

    public LessonCompletedEvent(String lessonId) {
        super(lessonId, "6");
    }
}
