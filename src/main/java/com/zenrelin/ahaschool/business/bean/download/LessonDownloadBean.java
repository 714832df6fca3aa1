package com.zenrelin.ahaschool.business.bean.download;

import com.zenrelin.ahaschool.business.bean.CourseRoomBean;

/**
 * A lesson download, one row of table_download_cache_lesson. downloadStatus holds the status as
 * its decimal string: "0" added, "1" pending, "2" started, "3" ready, "4" downloading, "5" stopped,
 * "6" completed, "7" error, "8" deleted. isNew and isFileEncrypted are 1 when set. videoUrl is
 * stored encrypted. speed is the last reported speed text and is not stored.
 */
public class LessonDownloadBean {

    public int id;
    public String lessonId;
    public String courseId;
    public String courseName;
    public String courseImageUrl;
    public String lessonName;
    public String lessonImageUrl;
    public String lessonNo;
    public String videoUrl;
    public int clarityId;
    public long downloadedSize;
    public long fileSize;
    public String fileDirectory;
    public String fileName;
    public int isFileEncrypted;
    public String secretKey;
    public int isNew;
    public String downloadStatus;
    public CourseRoomBean courseRoomBean;
    public long createTime;
    public long updateTime;
    public String errorText;
    public String speed;

    public boolean getIsFileEncrypted() {
        return isFileEncrypted == 1;
    }

    public boolean isNew() {
        return isNew == 1;
    }
}
