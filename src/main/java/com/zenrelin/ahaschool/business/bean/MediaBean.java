package com.zenrelin.ahaschool.business.bean;

/**
 * A playable video. video_url is the standard clarity; high_video_url and fluent_video_url are
 * the optional other clarities. last_play_time is in seconds.
 */
public class MediaBean extends BusinessBean {

    public String id;
    public String title;
    public String cover_url;
    public String video_url;
    public String high_video_url;
    public String fluent_video_url;
    public int last_play_time;

    public MediaBean() {

    }

    public MediaBean(String videoUrl) {
        this.video_url = videoUrl;
    }

    /**
     * The URL played when a single source is set: the standard clarity.
     */
    public String getVideoUrl() {
        return video_url;
    }
}
