/*
 * Lesson room data holder that combines video, audio, progress and purchase data with helpers that
 * read string and numeric flags. Download URLs are kept per clarity and are passed through
 * VideoSecurityManager.decryptVideoUrl before being returned.
 */
package com.zenrelin.ahaschool.business.bean;

import android.text.TextUtils;

import com.zenrelin.ahaschool.security.VideoSecurityManager;

import java.util.ArrayList;

public class CourseRoomBean extends BusinessBean {
    public static final String PIC_PROPORTION_TYPE1 = "2";
    public static final String PIC_PROPORTION_TYPE2 = "3";

    public String id;
    public String title;
    public String pic_url;
    public String type;
    public String point_pic_scale_type;
    public String watch_premissions;
    public String download_standard_mp4_url;
    public String download_high_mp4_url;
    public String download_fluency_mp4_url;
    public ArrayList<VideoPointBean> points;
    public CourseRoomVideoBean record;
    public CourseRoomAudioBean audio_vo;
    public CourseRoomVideoGroupBean video_group;
    public String work_visible;
    public String work_url;
    public String order_by;
    public Integer course_expire_day;
    public String room_no;
    public String share_url;
    public boolean course_join_activity;
    public VideoStudyProgressBean lesson_star;
    public PurchaseBean purchase;
    public int last_play_time;
    public VideoCacheBean videoCacheBean;

    public boolean hasWatchPermission() {
        // Permission holds only for the exact string "1"; null counts as no permission.
        return TextUtils.equals(watch_premissions, "1");
    }

    public boolean isWorkVisible() {
        return TextUtils.equals(work_visible, "1");
    }

    public boolean isStarActivityCourse() {
        return course_join_activity;
    }

    public boolean hasUnActivationStar() {
        // Returns true while the user has fewer stars than the lesson offers, so 2 acquired of 3
        // gives true. It returns false when lesson_star is null.
        return lesson_star != null && lesson_star.lesson_star_user_acquired < lesson_star.lesson_star_sum;
    }

    /**
     * Clarity 1 picks the fluency URL and 3 picks the high URL. Any other id, including 2, falls
     * back to the standard URL. The chosen field is decrypted, not returned as stored.
     */
    public String getVideoDownloadUrlByClarityId(int clarityId) {
        if (clarityId == 1) {
            return VideoSecurityManager.decryptVideoUrl(download_fluency_mp4_url);
        } else if (clarityId == 3) {
            return VideoSecurityManager.decryptVideoUrl(download_high_mp4_url);
        }
        return VideoSecurityManager.decryptVideoUrl(download_standard_mp4_url);
    }
}
