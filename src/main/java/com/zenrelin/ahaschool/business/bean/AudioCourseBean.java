package com.zenrelin.ahaschool.business.bean;

import android.graphics.Bitmap;

import com.zenrelin.ahaschool.util.ObjectUtil;

import java.util.List;

/**
 * Audio story course with its lessons. Flag fields are Integer codes where 1 means set.
 */
public class AudioCourseBean extends BusinessBean {

    public String id;
    public String title;
    public String intro;
    public String picture_url;
    public String source_description;
    /**
     * Comma separated tags.
     */
    public String tags;
    public int min_age;
    public int max_age;
    /**
     * Seconds.
     */
    public int duration;
    public int play_count;
    public Integer collection;
    public Integer online_status;
    public Integer permission_status;
    public List<AudioLessonBean> audios;
    /**
     * Cover bitmap loaded by the client, never sent or stored.
     */
    public transient Bitmap thumbnail;

    public boolean isCollected() {
        return ObjectUtil.equals(collection, 1);
    }

    public boolean isOnline() {
        return ObjectUtil.equals(online_status, 1);
    }

    public boolean hasPermission() {
        return ObjectUtil.equals(permission_status, 1);
    }
}
