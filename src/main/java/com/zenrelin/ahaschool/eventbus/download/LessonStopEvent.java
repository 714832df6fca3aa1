package com.zenrelin.ahaschool.eventbus.download;

/**
 * The lesson's download was stopped.
 */
public class LessonStopEvent extends BaseLessonDownloadEvent {

    public LessonStopEvent(String lessonId) {
        super(lessonId, "5");
    }
}
