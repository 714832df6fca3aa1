package com.zenrelin.ahaschool.business.request;

public class UpdateStudyPlanRequest extends BusinessRequest {

    // operation_status values: add the course to the study plan, or remove it
    public static final int STATUS_ADD = 1;
    public static final int STATUS_DELETE = 0;

    public String course_id;
    public int operation_status;
}
