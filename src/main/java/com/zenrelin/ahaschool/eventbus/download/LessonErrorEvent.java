/*
 * Lesson download event whose status is always the error code "7".
 */
package com.zenrelin.ahaschool.eventbus.download;

/**
 * The lesson's download failed.
 */
public class LessonErrorEvent extends BaseLessonDownloadEvent {

    public LessonErrorEvent(String lessonId) {
        super(lessonId, "7");
    }
}
