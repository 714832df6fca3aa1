package com.zenrelin.ahaschool.business.bean;

import android.text.TextUtils;

/**
 * Lesson in a course outline. Flags are string codes where "1" means set; type "2" is a video.
 * isDownloaded is filled in by the client from the download records.
 */
public class CourseChapterVideoBean extends BusinessBean {

    public String room_no;
    public String type;
    public String order_by;
    public String outline_title;
    public String online_status;
    public String watch_premissions;
    public String learn_finish;
    /**
     * 0 to 1.
     */
    public float learn_progress;
    public VideoStudyProgressBean lesson_star;
    public boolean isDownloaded;

    public boolean isOnline() {
        return TextUtils.equals(online_status, "1");
    }

    public boolean hasWatchPermission() {
        return TextUtils.equals(watch_premissions, "1");
    }

    public boolean isLearnFinished() {
        return TextUtils.equals(learn_finish, "1");
    }
}
