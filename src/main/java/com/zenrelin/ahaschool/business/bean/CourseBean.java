/*
 * Course data holder whose helper methods turn numeric status codes into booleans by comparing
 * them with fixed values through ObjectUtil.equals. The value 1 marks permission, member course,
 * new course and study-plan membership, and a target_type of 2 marks an audio course.
 */
package com.zenrelin.ahaschool.business.bean;

import com.zenrelin.ahaschool.util.ObjectUtil;

public class CourseBean extends BusinessBean {
    public String id;
    public String name;
    public String cover_url;
    public String show_image_url;
    public String product_id;
    public String course_id;
    public Integer target_type;
    public String brief;
    public Integer total_lessons;
    public int play_count;
    public int course_star_num;
    public int course_user_star_num;
    public Float learn_progress;
    public boolean update;
    public Long last_look_timestamp;
    public Long update_timestamp;
    public Integer category;
    public Integer permission_status;
    public Integer course_category;
    public String age_label;
    public String course_label;
    public Integer new_course_status;
    public String first_time;
    public Integer learn_courses;
    public Integer study_plan_status;

    public CourseBean() {

    }

    /**
     * Sets only the id; every other field keeps its default.
     */
    public CourseBean(String id) {
        this.id = id;
    }

    public boolean hasPermission() {
        return ObjectUtil.equals(permission_status, 1);
    }

    public boolean isMemberCourse() {
        // Either field set to 1 is enough. For example, course_category 0 with category 1 still
        // counts as a member course.
        return ObjectUtil.equals(course_category, 1) || ObjectUtil.equals(category, 1);
    }

    public boolean isNewCourse() {
        return ObjectUtil.equals(new_course_status, 1);
    }

    public boolean isValidLastLookTimestamp() {
        // A null, zero or negative timestamp counts as invalid.
        return this.last_look_timestamp != null && this.last_look_timestamp > 0;
    }

    public boolean isAddStudyPlan() {
        return ObjectUtil.equals(study_plan_status, 1);
    }

    public boolean isAudioCourse() {
        return ObjectUtil.equals(target_type, 2);
    }
}
