package com.zenrelin.ahaschool.business.bean;

/**
 * Child part of the child info upload: age id, gender id and hobby label ids.
 */
public class UploadChildInfoKidBean extends BusinessBean {

    public String age;
    public String gender;
    public String[] hobby_labels;
}
