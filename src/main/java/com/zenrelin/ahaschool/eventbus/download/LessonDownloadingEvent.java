package com.zenrelin.ahaschool.eventbus.download;

/**
 * Download progress of a lesson; speed is the current speed as display text.
 */
public class LessonDownloadingEvent extends BaseLessonDownloadEvent {
    public String speed;

    public LessonDownloadingEvent(String lessonId, String speed) {
        super(lessonId, "4");
        this.speed = speed;
    }
}
