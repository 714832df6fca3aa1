package com.zenrelin.ahaschool.business.bean.download;

/**
 * The "downloading" row at the top of the downloaded course list: the first unfinished lesson and
 * how many lessons are unfinished.
 */
public class CourseDownloadingBean extends CourseDownloadBean {

    public LessonDownloadBean lessonBean;
    public int downloadingNum;

    public CourseDownloadingBean(LessonDownloadBean lessonBean, int downloadingNum) {
        this.lessonBean = lessonBean;
        this.downloadingNum = downloadingNum;
    }
}
