package com.zenrelin.ahaschool.business.bean;

import android.text.TextUtils;

/**
 * One audio of an audio course. trial "1" marks a lesson playable without permission.
 */
public class AudioLessonBean extends BusinessBean {

    public String id;
    public String title;
    public String audio_url;
    /**
     * Seconds.
     */
    public int duration;
    /**
     * Zero-based position in the course.
     */
    public int index_by_work;
    public String trial;
    /**
     * Seconds.
     */
    public int last_play_time;

    public String getAudioUrl() {
        return audio_url;
    }

    public boolean isTrial() {
        return TextUtils.equals(trial, "1");
    }
}
