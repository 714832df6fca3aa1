/*
 * Course detail data holder whose methods read status codes: 1 means collected, in the study plan,
 * a member course or downloadable, and the string "1" means locked.
 */
package com.zenrelin.ahaschool.business.bean;

import android.text.TextUtils;

import com.zenrelin.ahaschool.util.ObjectUtil;

import java.util.List;

public class CourseDetailBean extends BusinessBean {

    public String id;
    public String group_title;
    public Integer collection_status;
    public Integer course_category;
    public int course_num;
    public int video_count;
    public Integer study_plan_status;
    public String pic_url;
    public String show_pic_url;
    public String lock_status;
    public String product_url;
    public AttendClassBottomCourseBean last_learn_lesson;
    public List<CourseChapterBean> chapters;
    public CourseStudyProgressBean course_star;
    public UserGroupBean user_group;
    public ProductBean product;
    public String teacher_notice;
    public Integer course_expire_day;
    public Integer download_switch;

    public boolean isCollected() {
        return ObjectUtil.equals(collection_status, 1);
    }

    public boolean isAddStudyPlan() {
        return ObjectUtil.equals(study_plan_status, 1);
    }

    public boolean isMemberCourse() {
        return ObjectUtil.equals(course_category, 1);
    }

    public boolean hasStudyPlan() {
        // Returns true for any study_plan_status other than 2. For example, 0 gives hasStudyPlan
        // true but isAddStudyPlan false.
        return !ObjectUtil.equals(study_plan_status, 2);
    }

    public boolean isUpdateFinished() {
        // Compares the video count with course_num: 10 of 12 gives false and 12 of 12 gives true.
        // Both ints default to 0, so a bean with neither set reports true.
        return video_count >= course_num;
    }

    public boolean isLock() {
        // TextUtils.equals accepts null, so a missing lock_status reads as unlocked.
        return TextUtils.equals(lock_status, "1");
    }

    public boolean hasDownloadPermission() {
        return ObjectUtil.equals(download_switch, 1);
    }
}
