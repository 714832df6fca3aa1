/*
 * Request body naming a short video and an operation type, both as strings.
 */
package com.zenrelin.ahaschool.business.request;

public class ShortVideoThumbRequest extends BusinessRequest {

    public String small_video_id;
    public String operation_type;
}
