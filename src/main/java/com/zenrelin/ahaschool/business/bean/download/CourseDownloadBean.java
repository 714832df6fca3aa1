package com.zenrelin.ahaschool.business.bean.download;

/**
 * A downloaded course, one row of table_download_cache_course. completedLessonCounts is the stored
 * lesson count; isMemberCourse and isNew are 1 when set.
 */
public class CourseDownloadBean {

    public int id;
    public String courseId;
    public String courseName;
    public String courseImageUrl;
    public int isMemberCourse;
    public int completedLessonCounts;
    public long fileSize;
    public int isNew;
    public long createTime;
    public long updateTime;

    public boolean isMemberCourse() {
        return isMemberCourse == 1;
    }

    public boolean isNew() {
        return isNew == 1;
    }
}
