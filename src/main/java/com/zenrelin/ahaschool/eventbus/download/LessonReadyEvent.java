package com.zenrelin.ahaschool.eventbus.download;

/**
 * The lesson's download is connected and its file size known.
 */
public class LessonReadyEvent extends BaseLessonDownloadEvent {

    public LessonReadyEvent(String lessonId) {
        super(lessonId, "3");
    }
}
