package com.zenrelin.ahaschool.eventbus;

/**
 * A course was added to or removed from the study plan. Either the course id or the page that
 * made the change (updateSource) is given.
 */
public class UpdateStudyPlanEvent {
    public String courseId;
    public int updateSource;

    public UpdateStudyPlanEvent(String courseId) {
        this.courseId = courseId;
    }

    public UpdateStudyPlanEvent(int updateSource) {
        this.updateSource = updateSource;
    }
}
