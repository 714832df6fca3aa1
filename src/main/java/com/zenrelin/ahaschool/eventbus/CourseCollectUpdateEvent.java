package com.zenrelin.ahaschool.eventbus;

/**
 * Collect state of a course changed.
 */
public class CourseCollectUpdateEvent {
    public boolean isCollected;

    public CourseCollectUpdateEvent(boolean isCollected) {
        this.isCollected = isCollected;
    }
}
