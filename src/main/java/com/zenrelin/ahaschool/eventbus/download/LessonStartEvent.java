package com.zenrelin.ahaschool.eventbus.download;

/**
 * The lesson's download has started.
 */
public class LessonStartEvent extends BaseLessonDownloadEvent {

    public LessonStartEvent(String lessonId) {
        super(lessonId, "2");
    }
}
