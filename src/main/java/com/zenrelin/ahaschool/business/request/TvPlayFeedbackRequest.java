/*
 * Playback problem report with device brands, lesson, video url and description; problem_type is
 * an Integer, so it may stay null.
 */
package com.zenrelin.ahaschool.business.request;

public class TvPlayFeedbackRequest extends BusinessRequest {

    public String box_brand;
    public String lesson_id;
    public String mobile_brand;
    public String problem_description;
    public Integer problem_type;
    public String tv_brand;
    public String video_url;
    // Android API level of the device
    public int version;
}
