package com.zenrelin.ahaschool.eventbus.download;

/**
 * The lesson's download was deleted. isLast marks the last lesson of a batch deletion.
 */
public class LessonDeleteEvent extends BaseLessonDownloadEvent {
    public boolean isLast;

    public LessonDeleteEvent(String lessonId) {
        super(lessonId, "8");
    }

    public LessonDeleteEvent(String lessonId, boolean isLast) {
        super(lessonId, "8");
        this.isLast = isLast;
    }
}
