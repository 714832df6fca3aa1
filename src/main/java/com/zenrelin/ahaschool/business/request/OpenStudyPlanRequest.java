package com.zenrelin.ahaschool.business.request;

/**
 * Opens the study plan with the child's gender, age, birth date ("yyyy-MM-dd", may be empty) and
 * the ids of the chosen interest labels.
 */
public class OpenStudyPlanRequest extends BusinessRequest {

    public Integer gender;
    public Integer age;
    public String birth;
    public String[] label_ids;
}
